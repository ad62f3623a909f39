#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, resources for aapt) and links
# the app's resources with Debian's aapt v1, writing R.java for the app and every library.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/aar"
RES_ARGS=()
PKGS=()
for f in "$T"/aars/*.aar; do
  name=$(basename "$f" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir"
    if [ -d "$dir/res/values" ]; then
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$dir"/res/values/*.xml
    fi
    touch "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
  if [ -d "$dir/res" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$T/generated-sources/r" \
  -M src/main/AndroidManifest.xml -A src/main/assets \
  -S src/main/res "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$T/resources.ap_"
# aapt writes a Manifest class for the declared permission; the app keeps its own copy of it.
rm -f "$T/generated-sources/r/com/online/decoration/Manifest.java"

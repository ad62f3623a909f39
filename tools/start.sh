#!/usr/bin/env bash
# The start: builds if needed (through tools/test.sh), then runs AppStart among the tests: the
# stand-in shop server, the app from its manifest's launcher under Robolectric, the home tab's texts
# printed and its picture saved as target/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
# Robolectric draws real pixels with its native graphics, which it ships for Linux on x86_64 and for
# macOS; elsewhere (Linux on Arm) the picture is an outline of the screen.
mode=LEGACY
case "$(uname -s)/$(uname -m)" in
  Linux/x86_64 | Darwin/*) mode=NATIVE ;;
esac
exec bash tools/test.sh -q -Dtest=AppStart -Drobolectric.graphicsMode="$mode" "$@"

// Stand-in for the JShare SDK's Platform: a small working replacement written from the app's calls.
package cn.jiguang.share.android.api;

public abstract class Platform {

    public abstract String getName();

    @Override
    public String toString() {
        return getName();
    }
}

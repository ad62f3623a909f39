// Stand-in for the WeChat OpenSDK's BaseReq: a small working replacement written from the app's calls.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}

// Stand-in for the Xinge (Tencent XG) push SDK's notification clicked result (not served): the
// stand-in shows no notifications, so none is made; the type is what the app's receiver overrides.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}

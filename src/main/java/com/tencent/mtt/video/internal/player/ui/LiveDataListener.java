/*
 * Turns a live-feeds result into a call to a page function and loads it in the operation object's
 * web view. Both strings are made into JavaScript literals before they are placed in the script.
 */
package com.tencent.mtt.video.internal.player.ui;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class LiveDataListener implements LiveFeedsFetcher.FeedsCallback
{
	final VideoProductOperationObject operationObject;

	LiveDataListener(VideoProductOperationObject operationObject)
	{
		this.operationObject = operationObject;

	}

	@Override
	public void onResult(String callback, String feeds) {
		// Both values pass through toScriptLiteral, so a null argument becomes the literal null
		// and not the text "null" in quotes.
		String script = String.format("javascript:window.onGetMoreLiveData(%s, %s)", toScriptLiteral(callback), toScriptLiteral(feeds));
		operationObject.mWebView.loadUrl(script);
	}

	private static String toScriptLiteral(String json) {
		if (json == null) {
			return "null";
		}
		String literal;
		try {
			Object value = new JSONTokener(json).nextValue();
			if (value instanceof String) {
				literal = JSONObject.quote((String) value);
			} else {
				literal = String.valueOf(value);
			}
		} catch (JSONException e) {
			literal = JSONObject.quote(json);
		}
		// Percent signs are replaced by a JavaScript escape so the javascript: URL given to
		// loadUrl holds no raw % that could be read as a URL escape.
		return literal.replace("%", "\\u0025");
	}

}

/*
 * Flattens a JSON object text into a canonical string of key=value pairs, with keys sorted and
 * pairs joined by "&". Nested objects are written as "{...}" in the same form, and arrays are
 * written as "[...]" with comma-separated elements. The public entry point prints the input and
 * starts an empty buffer. A private recursive walker then appends every level into that one shared
 * buffer.
 */
package cn.midetor.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Example: {"b":1,"a":{"d":2,"c":3}} yields "a={c=3&d=2}&b=1", and {"k":[1,{"b":2,"a":1}]}
     * yields "k=[1,{a=1&b=2}]". Malformed input makes the JSONObject constructor throw
     * JSONException.
     */
    public static String jsonObjConverSortStr(String jsonText) throws JSONException {
        System.out.println("### jsonText >> " + jsonText);
        StringBuffer returnBuStr = new StringBuffer();
        jsonObjParseRecur(returnBuStr, jsonText, true);
        return returnBuStr.toString();
    }

    /**
     * When complexObjFirst is true, the first key gets no "&" even though the buffer is not empty.
     * Each recursive call passes true so that nothing separates a "{" from its first key.
     */
    private static void jsonObjParseRecur(StringBuffer returnBuStr, String jsonText, boolean complexObjFirst) throws JSONException {
        // 转换JsonObject对象
        JSONObject json = new JSONObject(jsonText);
        Iterator<String> itt = json.keys();
        // Keys are copied out and then sorted with Collections.sort in natural String order, so
        // the output does not depend on the order in which JSONObject iterates its keys.
        Set<String> jsonKeys = new HashSet<>();
        while (itt.hasNext()) {
            jsonKeys.add(itt.next());
        }
        // 排序key
        List<String> listTmp = new ArrayList<>(jsonKeys);
        Collections.sort(listTmp);
        // 遍历所有的键
        for (String key : listTmp) {
            // An "&" goes before every key except the first one written into an empty buffer or
            // directly after an opening brace.
            if (returnBuStr.length() != 0 && !complexObjFirst) returnBuStr.append("&");
            returnBuStr.append(key).append("=");
            complexObjFirst = false;
            // 处理复杂对象
            StringBuffer jArrayBuStr = new StringBuffer();

            // optJSONArray returns null for values that are not arrays, and instanceof on null is
            // false, so the code falls through to the object and scalar cases.
            if (json.optJSONArray(key) instanceof JSONArray) {
                JSONArray jsonArray = json.getJSONArray(key);
                // 遍历JsonArray对象
                returnBuStr.append("[");
                for (int i = 0; i < jsonArray.length(); i++) {

                    Object objChild = jsonArray.get(i);
                    boolean isJsonArray = objChild instanceof JSONArray;
                    if (isJsonArray) {
                        // An array nested directly in an array is appended in its plain JSON form,
                        // so objects inside it are neither flattened nor key-sorted.
                        String jArrayToSTr = objChild.toString();
                        if (jArrayBuStr.length() == 0) {
                            jArrayBuStr.append(jArrayToSTr);
                        } else {
                            jArrayBuStr.append(",").append(jArrayToSTr);
                        }
                    }

                    boolean isJsonObj = objChild instanceof JSONObject;
                    if (isJsonObj) {
                        JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
                        if (i == 0) {
                            jArrayBuStr.append("{");
                            // Each object element is flattened recursively with fresh first-key
                            // handling, so [{"y":1,"x":2}] becomes [{x=2&y=1}].
                            jsonObjParseRecur(jArrayBuStr, jsonObjectChild.toString(), true);
                            jArrayBuStr.append("}");
                        } else {
                            jArrayBuStr.append(",{");
                            jsonObjParseRecur(jArrayBuStr, jsonObjectChild.toString(), true);
                            jArrayBuStr.append("}");
                        }
                    }

                    // Scalars, including JSONObject.NULL, go in through toString, so strings
                    // appear without quotes.
                    if (!isJsonArray && !isJsonObj) {
                        if (jArrayBuStr.length() == 0) {
                            jArrayBuStr.append(objChild.toString());
                        } else {
                            jArrayBuStr.append(",").append(objChild.toString());
                        }
                    }
                }
                returnBuStr.append(jArrayBuStr);
                returnBuStr.append("]");
            } else if (json.optJSONObject(key) instanceof JSONObject) {
                returnBuStr.append("{");
                jsonObjParseRecur(returnBuStr, json.optJSONObject(key).toString(), true);
                returnBuStr.append("}");
            } else {
                // A plain string value is written unquoted, so {"x":"hi"} becomes x=hi.
                returnBuStr.append(json.get(key).toString());
            }
        }
    }
}

/*
 * Reformats JSON text by parsing it into a Gson tree and printing it indented; malformed input
 * throws from the parser.
 */
package com.zalvabex.fastlaunch.app.skip;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * JSON 格式化工具
 */
public class JsonFormatter {

    /**
     * 将 JSON 文本格式化为带缩进的多行文本
     */
    public static String formatJson(String json) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
    }
}

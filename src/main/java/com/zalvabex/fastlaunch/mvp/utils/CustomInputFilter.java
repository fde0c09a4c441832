/*
 * An Android InputFilter that limits edits in one of two modes, chosen when it is built.
 * TYPE_NUMBER keeps the whole field to at most six digits. Any other type caps the field at
 * maxLength UTF-16 chars and trims an insertion that would overflow, so it never splits a
 * surrogate pair. Returning null from filter lets the edit through unchanged, and returning an
 * empty string drops the inserted text.
 */
package com.zalvabex.fastlaunch.mvp.utils;

import android.text.InputFilter;
import android.text.Spanned;

import com.blankj.utilcode.util.ToastUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Pattern;

public class CustomInputFilter implements InputFilter{

    @Retention(RetentionPolicy.SOURCE)
    public @interface InputType {}

    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_CHAR = 2;

    @InputType
    private int inputType;//1-只允许输入最多6位数字，2-根据maxLength限制输入的字数
    private int maxLength;//限制输入字符数量，已兼容English和emoji表情
    private IllegalCallBack callBack;

    /**
     * With this constructor maxLength stays 0. In character mode every call then takes the no-room
     * branch below, so no text can be inserted.
     */
    public CustomInputFilter(@InputType int type) {
        this.inputType = type;
    }

    public CustomInputFilter(@InputType int type, int maxLength) {
        this.inputType = type;
        this.maxLength = maxLength;
    }

    public CustomInputFilter(@InputType int type, int maxLength, IllegalCallBack callBack) {
        this.inputType = type;
        this.maxLength = maxLength;
        this.callBack = callBack;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (inputType == TYPE_NUMBER) {
            String regex = "^[0-9]{0,6}";
            // The field as it would read after the edit (the replaced range taken out, the new
            // text put in) must stay within 6 digits; otherwise the whole insertion is dropped.
            String text = dest.toString();
            if (!Pattern.matches(regex, text.substring(0, dstart) + source.subSequence(start, end) + text.substring(dend))) {
                return "";
            }
            return null;
        }
        // The room left after the edit is maxLength minus the chars of dest that survive it. For
        // example, maxLength 10 and dest length 8 with 2 of them being replaced gives 10 - 6 = 4.
        int length = maxLength - (dest.length() - (dend - dstart));
        // With no room left, the whole insertion is dropped, a toast shows the limit and the
        // optional callback is told.
        if (length <= 0) {
            ToastUtils.showLong("字数不能超过" + maxLength);
            if (callBack != null) {
                callBack.onInputMaxLength();
            }
            return "";
        }
        if (length >= end - start) {
            return null;
        } else {
            // Only the first length chars are kept, and a trailing high surrogate is dropped as
            // well. For example, room 3 with source 'ab😀' ends on the high surrogate, so only 'ab'
            // is kept. Room 1 with a source that starts with an emoji keeps nothing.
            int newEnd = start + length;
            char newChar = source.charAt(newEnd - 1);
            if (Character.isHighSurrogate(newChar)) {
                newEnd--;
                if (newEnd == start) {
                    return "";
                }
            }
            return source.subSequence(start, newEnd);
        }
    }

    /**
     * Called each time an edit in character mode is refused because no room is left.
     */
    public interface IllegalCallBack{
        void onInputMaxLength();
    }

}

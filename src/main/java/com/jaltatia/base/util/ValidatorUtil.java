/*
 * Helpers that attach regex and numeric-range validators to MaterialEditText fields, validate a
 * list of fields at once, and check byte-weighted length, MAC and IPv4 text. Patterns and messages
 * come from string resources read through BaseApplication's application context, so that context
 * must exist before the MAC, IPv4 and length checks run. checkMac and checkLengthContainChinese
 * also set an error on the field when they fail, and checkNameLength keeps a confirm view enabled
 * only while the name matches its pattern.
 */
package com.jaltatia.base.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.jaltatia.base.R;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidatorUtil {

    /**
     * 给单个字段添加验证器
     *
     * @param errorMessage 错误提示自定义
     * @param regex        正则表达式
     */
    public static void setSingleValidator(MaterialEditText med, String errorMessage, String regex) {
        med.addValidator(new RegexpValidator(errorMessage, regex));
    }

    /**
     * 给单个数字字段添加验证器
     */
    public static void setSingleNumberValidator(final MaterialEditText editText, String error_msg, final int min, final int max) {
        // isValid ignores its text argument and reads the field's current text instead. With min 1
        // and max 100, "007" becomes "7" and passes, while "0" stays "0" because of the lookahead
        // and fails.
        METValidator metValidator = new METValidator(error_msg) {
            @Override
            public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                String content = editText.getText().toString();
                // Leading zeros are dropped and text longer than 10 characters is rejected, so
                // Long.valueOf cannot overflow. Empty or
                // non-digit text fails the \d+ check before any parsing.
                content = content.replaceFirst("^0+(?=\\d)", "");
                if (content.length() > 10) {
                    return false;
                }
                return content.matches("\\d+") && Long.valueOf(content) >= min && Long.valueOf
                        (content) <= max;
            }
        };
        editText.addValidator(metValidator);
    }

    /**
     * 给多个字段添加验证器
     */
    public static void setMultiValidator(MaterialEditText med, String[] errorMessageArray, String[] regexArray) {
        // Messages and patterns are paired by index; regexArray must be at least as long as
        // errorMessageArray.
        for (int i = 0; i < errorMessageArray.length; i++) {
            med.addValidator(new RegexpValidator(errorMessageArray[i], regexArray[i]));
        }
    }

    /**
     * 参数说明：需要进行校验的MaterialEditText有哪些
     * 返回说明：所有的MaterialEditText "是否"都校验通过
     */
    public static boolean getValidatorResult(ArrayList<MaterialEditText> medList) {
        boolean isSuccess = true;
        for (MaterialEditText med : medList) {
            // validate() is called before !isSuccess is tested, so every field still runs its
            // validators and shows its own error after an earlier field fails.
            if (!med.validate() || !isSuccess) {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * 验证字符串长度(一个汉字按两个字节计算)
     *
     * @param maxBytes        需要check的最大值
     */
    public static boolean checkLengthContainChinese(EditTextWithClearBtn edtWithClearBtn, int maxBytes) {
        String name = edtWithClearBtn.getText().toString();
        // Each character above 0xff is counted once more, so it costs two: "ab中" counts 3 + 1 = 4.
        Pattern pattern = Pattern.compile("[^\\x00-\\xff]");
        Matcher matcher = pattern.matcher(name);
        int chineseCount = 0;
        while (matcher.find()) {
            chineseCount++;
        }
        if (chineseCount + name.length() > maxBytes) {
            edtWithClearBtn.setError(BaseApplication.getAppContext().getString(R.string.base_error_mes_length_over_number, maxBytes));
            return false;
        }
        return true;
    }

    public static boolean checkMac(EditTextWithClearBtn mEdtMac) {
        String strMac = mEdtMac.getText().toString();
        if (TextUtils.isEmpty(strMac)) {
            mEdtMac.setError(BaseApplication.getAppContext().getString(R.string.base_error_mes_empty_mac));
            return false;
        }
        if (!isMac(strMac)) {
            mEdtMac.setError(BaseApplication.getAppContext().getString(R.string.base_error_mes_mac));
            return false;
        }
        return true;
    }

    public static boolean isMac(String macString) {
        // The text must match Reg_MAC and must not match the broadcast, multicast or all-zero
        // patterns.
        if (!TextUtils.isEmpty(macString)
                && macString.matches(BaseApplication.getAppContext().getString(R.string.Reg_MAC))
                && !macString.matches(BaseApplication.getAppContext().getString(R.string.Reg_MAC_BROADCAST))
                && !macString.matches(BaseApplication.getAppContext().getString(R.string.Reg_MAC_MULTICAST))
                && !macString.matches(BaseApplication.getAppContext().getString(R.string.Reg_MAC_ZERO))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isInteger(String str) {
        boolean result = false;
        try {
            // result becomes true exactly when parsing succeeds; null or out-of-range text lands
            // in the catch.
            Integer value = Integer.valueOf(str);
            if (value != null) {
                result = true;
            }

        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static boolean isFloat(String str) {
        boolean result = false;
        try {
            // Float.valueOf also accepts forms such as "NaN", "1e3" and "2f", so these count as
            // floats.
            Float value = Float.valueOf(str);
            if (value != null) {
                result = true;
            }

        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static void checkNameLength(Context context, final EditTextWithClearBtn editText, final TextView confirm) {
        final String error_reg[] = new String[1];
        final String error_msg[] = new String[1];
        error_reg[0] = context.getString(R.string.Reg_0_64_ANT_CHAR);
        error_msg[0] = context.getString(R.string.errorOverLength, 64);
        // The same pattern is added as a lasting validator and re-checked on every edit below.
        setMultiValidator(editText, error_msg, error_reg);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks only this one validator after each change and enables confirm just while
                // the text matches.
                RegexpValidator regexpValidator = new RegexpValidator(error_msg[0], error_reg[0]);
                boolean result = editText.validateWith(regexpValidator);
                confirm.setEnabled(result);
            }
        });
    }

    public static boolean isIpv4(String ip) {
        // Compiles the resource pattern on every call, and matches() requires the whole string to
        // fit it.
        return Pattern.compile(BaseApplication.getAppContext().getString(R.string.Reg_IPV4)).matcher(ip).matches();
    }
}

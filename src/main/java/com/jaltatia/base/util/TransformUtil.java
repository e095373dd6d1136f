/*
 * Static conversion helpers that share no state. They cover deep copies through serialization,
 * string collections to arrays, byte sizes and second counts as text, "yyyy-MM-dd HH:mm:ss" dates
 * in both directions, parsing that returns null instead of throwing, full-width and half-width
 * characters, TextView link styling, packed IPv4 integers, and half-up rounding. The date helpers
 * chain together: secondToDate and str2date multiply seconds by 1000 and pass the result to
 * msToDate, and dateToSecond divides dateToMs's result by 1000. The Collection deep copy returns
 * through cast to get its unchecked generic result.
 */
package com.jaltatia.base.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TransformUtil {

    /**
     * Copies by writing the whole list through Java serialization into memory and reading it back,
     * so the list and every element must be Serializable or writeObject throws
     * NotSerializableException; the result shares no objects with src.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src)
            throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(
                byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (List<T>) in.readObject();
    }


    /**
     * Presizing the array to set.size() lets toArray fill it in place; element order follows the
     * set's iterator.
     */
    public static String[] set2array(Set<String> set) {
        String[] array = new String[set.size()];
        set.toArray(array);
        return array;
    }

    public static String[] collection2array(Collection<String> collection) {
        String[] array = new String[collection.size()];
        collection.toArray(array);
        return array;
    }

    public static String[] list2array(List<String> list) {
        String[] array = new String[list.size()];
        list.toArray(array);
        return array;
    }

    /**
     * An ArrayList argument is returned as is, not copied, so changes to the result also change
     * the caller's list; any other list is copied into a new ArrayList.
     */
    public static ArrayList<String> list2arrayList(List<String> list) {
        ArrayList<String> arrayList;
        if (list instanceof ArrayList<?>) {
            arrayList = (ArrayList<String>) list;
        } else {
            arrayList = new ArrayList<String>();
            arrayList.addAll(list);
        }
        return arrayList;
    }

    /**
     * Divides by 1024 per step and stops at MB, so 500 gives "500B" and 1536 gives 1.5 KB, printed
     * as "1.50KB" by the ".00" pattern.
     */
    public static String getPrintSize(long size) {//convert the unit
        DecimalFormat decimalFormat = new DecimalFormat(".00");//control data format
        String sizeStr = "";
        if (size < 1024) {
            sizeStr = String.valueOf(size) + "B";
        } else {
            float KB = (float) size / 1024.0f;
            if (KB < 1024.0f) {
                sizeStr = decimalFormat.format(KB) + "KB";
            } else {
                float MB = KB / 1024.0f;
                sizeStr = decimalFormat.format(MB) + "MB";
            }
        }
        return sizeStr;
    }

    public static String msToDate(Long mSecond) {
        if (null == mSecond) {
            return "";
        }
        // Formatting uses the device's default time zone, so the same millisecond value prints
        // different clock times on devices in different zones.
        Date date = new Date(mSecond);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }

    public static String secondToDate(Long second) {
        if (null == second) {
            return "";
        }
        Long mSecond = second * 1000;
        return msToDate(mSecond);
    }

    /**
     * Only the text before the first '.' is parsed as whole seconds, e.g. "90.7" becomes 90 and
     * then 90000 ms; non-numeric text returns "", and dsc must not be null because indexOf is
     * called on it.
     */
    public static String str2date(String dsc) {
        int index = dsc.indexOf('.');
        String secondsText;
        long second;
        if (index != -1) {
            secondsText = dsc.substring(0, index);
        } else {
            secondsText = dsc;
        }
        try {
            second = Long.parseLong(secondsText);
        } catch (Exception e) {
            return "";
        }
        return msToDate(second * 1000);
    }

    /**
     * Uses the same integer-part parsing as str2date, but passes the seconds to long2DHMS instead
     * of formatting them as a date.
     */
    public static String str2DHMS(String dsc) {
        int index = dsc.indexOf('.');
        String secondsText;
        long second;
        if (index != -1) {
            secondsText = dsc.substring(0, index);
        } else {
            secondsText = dsc;
        }
        try {
            second = Long.parseLong(secondsText);
        } catch (Exception e) {
            return "";
        }
        return long2DHMS(second);
    }

    /**
     * Splits seconds into days, hours, minutes and seconds with Chinese unit suffixes and omits
     * zero parts, e.g. 3725 gives 1小时2分钟5秒, and 0 gives an empty string.
     */
    public static String long2DHMS(long second) {
        long days = second / 86400;            //转换天数
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时
        second = second % 3600;                //剩余秒数
        long minutes = second / 60;            //转换分钟
        second = second % 60;                //剩余秒数
        return (days == 0 ? "" : days + "天") + (hours == 0 ? "" : hours + "小时") +
                (minutes == 0 ? "" : minutes + "分钟") + (second == 0 ? "" : second + "秒");
    }

    /**
     * Integer division drops any sub-second part, and a null from dateToMs passes through
     * unchanged.
     */
    public static Long dateToSecond(String date) {
        Long ms = dateToMs(date);
        if (ms == null) {
            return null;
        } else {
            return ms / 1000;
        }
    }

    /**
     * The text must follow the yyyy-MM-dd HH:mm:ss pattern and is read in the default time zone;
     * null or empty input returns null, and a ParseException prints its stack trace and returns
     * null.
     */
    public static Long dateToMs(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        Date dateMs = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            dateMs = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return dateMs.getTime();
    }


    /**
     * A null number returns null rather than the text "null" that String.valueOf would produce.
     */
    public static String numberSafe2String(Number num) {
        if (num == null) {
            return null;
        }
        String result = null;
        try {
            result = String.valueOf(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null, non-numeric or out-of-int-range text leaves result null, so callers must null-check.
     */
    public static Integer stringSafe2Int(String num) {
        Integer result = null;
        try {
            result = Integer.valueOf(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same contract as stringSafe2Int, but over the long range.
     */
    public static Long stringSafe2Long(String num) {
        Long result = null;
        try {
            result = Long.valueOf(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String floatFormat2String(float value) {
        // "0.##" keeps at most two decimals and drops trailing zeros: 2.5f gives "2.5" and 3.0f
        // gives "3".
        DecimalFormat dFormat = new DecimalFormat("0.##");
        return dFormat.format(value);
    }

    public static String uniform2MBits(String value) {
        // The last character is taken as the unit and stripped before parsing, so "1.5G" gives
        // "1500.0" and "500K" gives "0.5"; any other suffix leaves the number unscaled.
        float f = Float.valueOf(value.substring(0, value.length() - 1));
        if (value.endsWith("T")) {
            return String.valueOf(f * 1000000f);
        } else if (value.endsWith("G")) {
            return String.valueOf(f * 1000f);
        } else if (value.endsWith("K")) {
            return String.valueOf(f / 1000f);
        }
        return String.valueOf(f);
    }

    /**
     * Pads 0 to 9 with a leading zero (7 gives "07") and returns "" for negatives.
     */
    public static String showNumberInDateFormat(int time) {
        if (time < 0) {
            return "";
        } else if (time < 10) {
            return "0" + time;
        } else {
            return time + "";
        }
    }


    //字符串全角化：
    public static String toSBC(String input){
        char[] c=input.toCharArray();
        // Each character is mapped on its own; anything outside 32 to 126 passes through
        // unchanged.
        for (int i=0;i< c.length;i++){
            if (c[i]==32){ //空格比较特殊,全角空格为12288,半角空格为32
                c[i]=(char)12288;
                continue;
            }
            // Characters from 33 to 126 are shifted by 65248 into the full-width block, e.g. 'A' (65)
            // becomes 65313.
            if (c[i]>32&&c[i]<127){
                c[i]=(char)(c[i]+65248);
            }

        }
        return new String(c);
    }
    //字与字符串半角化则相反，由于字UNICODE码是65281~65374；半角则是0~127，所以计算的值为65248，只需逆运算即可

    //全角转半角：
    public static String toDBC(String input){
        // Inverse of toSBC: 12288 becomes a space, and 65281 to 65374 shift down by 65248 into 33
        // to 126, e.g. 65313 back to 'A'.
        char[] c=input.toCharArray();
        for (int i=0;i< c.length;i++){
            if (c[i]==12288){
                c[i]=(char)32;
                continue;
            }
            if (c[i]>65280&&c[i]<65375){
                c[i]=(char)(c[i]-65248);
            }
        }
        return new String(c);
    }

    /**
     * 给textView设置超链接
     * @param text  超链接文字
     * @param url 超链接地址
     * @param selectColor 超链接文字颜色
     */
    public static void toLinkText(String text, String url,TextView textView,int selectColor){
        // Both spans cover the whole text; the URLSpan only reacts to taps because
        // LinkMovementMethod is installed below.
        SpannableString spanableInfo = new SpannableString(text);
        spanableInfo.setSpan(new URLSpan(url), 0, spanableInfo.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(selectColor), 0, spanableInfo.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanableInfo);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLongClickable(false);
    }


    /**
     * Performs the same serialization round trip as the List overload, with the same Serializable
     * requirement.
     */
    public static <T> Collection<T> deepCopy(Collection<T> src)
            throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(
                byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return cast(in.readObject());
    }

    // transfer List<Integer> to List<Float>
    public static List<Float> integerList2FloatList(List<Integer> integerList) {
        List<Float> floatList = new ArrayList<>();
        for (Integer integer : integerList) {
            // Each Integer is unboxed before widening, so a null element throws
            // NullPointerException.
            floatList.add((float) integer);
        }
        return floatList;
    }

    /**
     * Unchecked cast: a type mismatch surfaces as ClassCastException only where the caller uses
     * the result as T.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object) {
        return (T) object;
    }

    /**
     * 高地位开始的四个byte拼成一个4字节的int => String(xxx.xxx.xx.xxx)
     */
    public static String beInt2Ipv4(int beInt) {
        int one, two, three, four;
        one = (beInt >> 24) & 0xff;
        two = (beInt >> 16) & 0xff;
        three = (beInt >> 8) & 0xff;
        four = beInt & 0xff;
        return one + "." + two + "." + three + "." + four;
    }

    /**
     * 低地位开始的四个byte拼成一个4字节的int => String(xxx.xxx.xx.xxx)
     */
    public static String leInt2Ipv4(int leInt) {
        // The least significant byte prints first, so 0x0100A8C0 also gives 192.168.0.1.
        int one, two, three, four;
        one = leInt & 0xff;
        two = (leInt >> 8) & 0xff;
        three = (leInt >> 16) & 0xff;
        four = (leInt >> 24) & 0xff;
        return one + "." + two + "." + three + "." + four;
    }

    /**
     * 高地位开始的四个byte拼成一个long => String(xxx.xxx.xx.xxx)
     */
    public static String beLong2Ipv4(long beLong) {
        long one, two, three, four;
        // Only the low 32 bits are read; any higher bits of the long are ignored.
        one = (beLong >> 24) & 0xff;
        two = (beLong >> 16) & 0xff;
        three = (beLong >> 8) & 0xff;
        four = beLong & 0xff;
        return one + "." + two + "." + three + "." + four;
    }

    /**
     * 低地位开始的四个byte拼成一个long => String(xxx.xxx.xx.xxx)
     */
    public static String leLong2Ipv4(long leLong) {
        long one, two, three, four;
        // As in leInt2Ipv4, only the low 32 bits are read, starting from the lowest byte.
        one = leLong & 0xff;
        two = (leLong >> 8) & 0xff;
        three = (leLong >> 16) & 0xff;
        four = (leLong >> 24) & 0xff;
        return one + "." + two + "." + three + "." + four;
    }

    /**
     * 对数字字符串进行四舍五入
     */
    public static String roundTo(String num,int decimal) {
        // The String constructor keeps the exact decimal, so "2.345" at 2 places gives "2.35";
        // text that is not a number throws NumberFormatException.
        BigDecimal bigDecimal=new BigDecimal(num);
        return bigDecimal.setScale(decimal, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static Double roundTo(Double num,int decimal) {
        // new BigDecimal(double) uses the exact binary value, so 2.675, stored slightly below
        // that, rounds to 2.67 at 2 places; a null num throws NullPointerException.
        BigDecimal bigDecimal=new BigDecimal(num.doubleValue());
        return bigDecimal.setScale(decimal, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static Float roundTo(Float num,int decimal) {
        // The float is widened to double exactly, so its binary error carries into the rounding,
        // as in the Double overload.
        BigDecimal bigDecimal=new BigDecimal(num.floatValue());
        return bigDecimal.setScale(decimal, BigDecimal.ROUND_HALF_UP).floatValue();
    }


}

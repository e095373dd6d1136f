/*
 * Stand-in for Luban's CompressionPredicate (not served): whether a path is compressed at all.
 */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}

/*
 * Bridge for arouter-compiler 1.5.2, which looks up the old support-library Fragment by name when it
 * sorts @Route classes (what Jetifier would rewrite to AndroidX): the AndroidX Fragment under that name.
 */
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}

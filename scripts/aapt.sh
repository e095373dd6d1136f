#!/usr/bin/env bash
# Runs Debian's aapt over the app's resources and those of the unpacked Android archives (target/aars):
# the resource APK that Robolectric loads, R for every package, and R2 (ButterKnife's copy of R) for
# com.jaltatia.base and com.jaltatia.engineering. Debian's aidl makes the Java of the AIDL interfaces in
# src/main/aidl.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$out/generated-test-resources/com/android/tools"
for f in "$out"/aars/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] && continue
  unzip -qo "$f" -d "$d"
  classes=$out/classes; [[ $d == *androidx.test.monitor ]] && classes=$out/test-aar-classes
  mkdir -p "$classes"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$classes" -x 'META-INF/*'; done
done
# MaterialEditText's classes extend the old support library's AppCompat widgets; like Jetifier, point
# them at AndroidX's (the two class names have the same length, so the bytes can be swapped in place).
for c in "$out"/classes/com/rengwuxian/materialedittext/*.class; do
  if grep -q 'android/support/v7/widget/AppCompat' "$c"; then
    perl -pi -e 's#android/support/v7/widget/AppCompat#androidx/appcompat/widget/AppCompat#g' "$c"
  fi
done
res=(-S src/main/res)
pkgs=com.jaltatia.base:com.jaltatia.engineering:com.jaltatia.wireless:com.jaltatia.ipc:com.jaltatia.matisse
for aar in "$out"/aars/*/; do
  [ -f "$aar/AndroidManifest.xml" ] && [[ $aar != *androidx.test.monitor/ ]] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkgs="$pkgs:$pkg"
done
# Assets: src/main/assets plus the report font template/font/FZSSJW.ttf, made here as a copy of a CJK
# TrueType font the machine has (Debian's fonts-arphic-gbsn00lp, which .ci/run installs).
rm -rf "$out/assets"; mkdir -p "$out/assets/template/font"
[ -d src/main/assets ] && cp -r src/main/assets/. "$out/assets/"
cp /usr/share/fonts/truetype/arphic-gbsn00lp/gbsn00lp.ttf "$out/assets/template/font/FZSSJW.ttf"
assets=(-A "$out/assets")
aapt package -f -m -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" --extra-packages "$pkgs" \
  -J "$gen" -F "$out/resources.ap_"
for p in com/jaltatia/base com/jaltatia/engineering; do
  sed 's/public final class R {/public final class R2 {/' "$gen/$p/R.java" > "$gen/$p/R2.java"
done
base=$(pwd)
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$base/$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/$out/assets
android_custom_package=com.jaltatia.tool
PROPS
rm -rf "$out/generated-sources/aidl"
aidl --lang=java -Isrc/main/aidl -o"$out/generated-sources/aidl" $(find src/main/aidl -name '*.aidl')

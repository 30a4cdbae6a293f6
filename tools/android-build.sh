#!/usr/bin/env bash
# Build step (generate-sources): R from res/ with the first commit's ids pinned, the resource package and
# Robolectric's test_config, then the native stand-ins of stubs/native into target/native.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/generated-sources/r $T/generated-res $T/test-classes/com/android/tools $T/native src/main/assets
java tools/PinIds.java src/main/res src/main/java/cn/solnelor/syonline/R.java src/main/java/cn/obvolor/jmeetingsdk/R.java \
  src/main/java/com/dravavik/yuntongxin/R.java $T/generated-res
aapt package -f -m --auto-add-overlay --extra-packages cn.obvolor.jmeetingsdk:com.dravavik.yuntongxin \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -S $T/generated-res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=cn.solnelor.syonline\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" > $T/test-classes/com/android/tools/test_config.properties
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in stubs/native/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O1 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c" -lpthread
done
# Libraries that are only loaded, with no natives of their own: empty shared objects.
for n in $(grep -v '^#' stubs/native/load-only.txt 2>/dev/null); do
  gcc -shared -fPIC -x c /dev/null -o "$T/native/lib$n.so"
done

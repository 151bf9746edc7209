#!/bin/sh
# Called by Maven (exec:exec in generate-sources) after dependency:copy-dependencies
# has put every AAR in target/aar/<scope>/<artifactId>.aar. It
# 1. unpacks each AAR and puts its classes.jar (and libs/*.jar) into target/classes,
#    test-scope AARs (androidx.test:monitor, ...) into target/test-classes,
#    so that javac, surefire and exec see them;
# 2. links the app's res with the res of every AAR against Debian's framework-res.apk,
#    writing R.java for the app and for each library package, and the resource apk;
# 3. tells Robolectric where the manifest and the resource apk are.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || {
  echo "needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res" >&2
  exit 1
}

mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=""
pkgs=""
for a in "$T"/aar/*/*.aar; do
  d="${a%.aar}"
  rm -rf "$d"
  unzip -qo "$a" -d "$d"
  case "$a" in
    "$T"/aar/test/*) out="$T/test-classes" ;;
    *) out="$T/classes" ;;
  esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  if [ "$out" = "$T/classes" ] && [ -d "$d/res" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I "$FW" --extra-packages "${pkgs#:}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.creatives.voicelockscreen
PROPS

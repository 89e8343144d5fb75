#!/bin/bash
# Build step (generate-sources): unpacks the AARs onto the class path, links the resources with
# Debian's aapt v1 against Debian's framework-res.apk (API 29), writes the R classes and the
# config Robolectric reads. Run by Maven from the project root.
set -euo pipefail
T=target
APP_PKG=com.selvivan.video_merger
# packages that import R from the app's resources
EXTRA_PKGS="org.draranor.cross_promo com.brarazo.mediapicker com.inverse.pushnotification app"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
LINK_API=29
rm -rf $T/android/aar $T/android/res-compat $T/generated-sources/r
mkdir -p $T/android/aar $T/classes $T/test-classes $T/generated-sources/r $T/android/assets

unpack() {  # aar dest-classes
  local name; name=$(basename "$1" .aar)
  local dir=$T/android/aar/$name
  mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && unzip -qo "$OLDPWD/$j")
  done
  true
}
for a in $T/aars/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aars/test/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done

# AAR res folders, dependents first (android/res-order.txt), rewritten for aapt v1
RES=(); LIBS=()
while read -r gav flag; do
  IFS=: read -r g a v <<< "$gav"
  dir=$T/android/aar/$a-$v
  [ -d "$dir" ] || continue
  [ -d "$dir/res" ] && RES+=("$dir/res")
  if [ -f "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && LIBS+=("$pkg=$dir/R.txt")
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/android/assets/
done < android/res-order.txt
python3 tools/aapt1-compat.py $LINK_API $T/android/res-compat "${RES[@]}"
SFLAGS=(-S src/main/res)
for i in "${!RES[@]}"; do [ -d $T/android/res-compat/$i/res ] && SFLAGS+=(-S $T/android/res-compat/$i/res); done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/android/assets/

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${SFLAGS[@]}" -A $T/android/assets \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/android/resources.ap_
APP_R=$T/generated-sources/r/${APP_PKG//.//}/R.java
for p in $EXTRA_PKGS; do
  mkdir -p $T/generated-sources/r/${p//.//}
  sed "s/^package $APP_PKG;/package $p;/" $APP_R > $T/generated-sources/r/${p//.//}/R.java
done
python3 tools/lib-r.py $APP_R $T/generated-sources/r "${LIBS[@]}"
cp src/main/AndroidManifest.xml $T/android/AndroidManifest.xml

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$T/android/AndroidManifest.xml
android_merged_assets=$PWD/$T/android/assets
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-prepare: ${#RES[@]} AAR res folders, ${#LIBS[@]} library R classes"

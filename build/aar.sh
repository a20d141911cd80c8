#!/bin/bash
# Puts the classes of every AAR dependency in one folder, and makes R classes and the resource
# table (for Robolectric) from the app's resources and those of the AARs.
set -e
t=target
rm -rf $t/generated-sources/r && mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar)
  rm -rf $d && mkdir -p $d && unzip -qo $a classes.jar 'libs/*.jar' AndroidManifest.xml 'res/*' 'assets/*' -d $d || true
  # aapt (version 1, Android 10) knows ids only as items, and no attributes newer than Android 10
  [ -d $d/res ] && find $d/res -name '*.xml' -exec sed -i -e 's|<id name=|<item type="id" name=|g' \
    -e 's|<attr name="android:lStar"/>||g' -e 's|android:lStar="[^"]*"||g' {} +
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && (cd $t/classes && unzip -qo ../../$j); done
  [ -d $d/res ] && res+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && pkgs+=($p)
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.evleto.cs
EOP

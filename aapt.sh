set -e
out=target/generated-sources/r; mkdir -p $out target/classes target/test-classes/com/android/tools
for a in target/aar/*.aar; do d=${a%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  case $(basename $d) in androidx.test.*) dest=target/test-classes;; *) dest=target/classes;; esac
  unzip -qo $d/classes.jar -d $dest; done
S=""; [ -n "$(ls stubs/res 2>/dev/null)" ] && S="-S stubs/res"; for d in target/aar/*/res; do [ -n "$(ls $d 2>/dev/null)" ] && S="$S -S $d"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $out -F target/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coreui:android.support.v7.recyclerview:android.support.mediacompat:android.support.coordinatorlayout
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties

#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): opens the AARs that Maven copied to target/aars,
# makes R with aapt for the app and every library and own R package, puts the libraries' classes
# into target/classes, and writes the file through which Robolectric finds the app's resources.
set -euo pipefail
base=$1
t=${2:-$base/target}
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
# R packages that the first commit's files import, besides the app's own.
pkgs=(com.dortefen.loginsdk com.dortefen.mobile.base.app com.dortefen.mobile.plugin.weblib
      com.dortefen.mobile.plugin.widget com.dortefen.xxzl.vcode io.github.rockerhieu.emojicon)
res=()
for aar in "$t"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes"
  if [ -d "$d/res" ]; then
    # Debian's aapt rejects <id name="x"/> in values files.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  "${assets[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.dortefen.android.college
PROPS
# The stand-in JNI library of com.dortefen.uc.RsaCryptService.
bash "$base/scripts/native-rsa.sh" "$base" "$t"

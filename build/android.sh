#!/usr/bin/env bash
# Android part of the Maven build (pom.xml runs it in generate-sources):
# unpacks the classes of every AAR (target/aar-classes, AndroidX apart in target/androidx-classes), makes R and the
# resource apk with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar-classes" "$target/androidx-classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$base/src/main/res"

res_args=() packages=()
for file in "$target"/aar-files/*.aar; do
  aar=$target/aar/$(basename "$file" .aar)
  if [ ! -d "$aar" ]; then mkdir -p "$aar"; unzip -qo "$file" -d "$aar"; fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  # AndroidX (immersionbar's overloads, Robolectric's monitor) stays off Kotlin's class path: with
  # androidx Fragment there, Kotlin Android Extensions types the support fragments' views wrongly.
  classes=$target/aar-classes
  case "$package" in androidx.*) classes=$target/androidx-classes ;; esac
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  case "$package" in androidx.*|"") continue ;; esac
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$package")
  fi
done
rm -f "$target"/aar-classes/META-INF/*.kotlin_module
# the PictureSelector stand-in has no resources of its own, but the app reads com.luck.picture.lib.R's ids
packages+=(com.luck.picture.lib)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=lium.buz.zzdcuser
PROPS

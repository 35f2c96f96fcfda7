#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies onto the class paths,
# makes the R classes and the resource APK with Debian's aapt, and writes Robolectric's
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/aar-unpacked $T/generated-sources/r src/main/assets
res_args=() packages=()
unpack() { # aar, class output folder
  local aar=$1 out=$2 dir=$T/aar-unpacked/${1#$T/aars/}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    touch "$dir"
  fi
  if [ "$out" = $T/classes ]; then
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    local p; p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && packages+=("$p")
  fi
  return 0
}
while IFS= read -r a; do unpack "$a" $T/classes; done < <(find $T/aars/main -name '*.aar' | sort)
while IFS= read -r a; do unpack "$a" $T/test-classes; done < <(find $T/aars/test -name '*.aar' 2>/dev/null | sort)

manifest=src/main/AndroidManifest.xml
stamp=$T/resources.ap_
if [ ! -f $stamp ] || [ -n "$(find src/main/res src/main/assets $manifest -newer $stamp 2>/dev/null | head -1)" ]; then
  rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
  extra=$(IFS=:; echo "${packages[*]}")
  aapt package -f -m --auto-add-overlay --no-version-vectors -M $manifest \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$extra" -J $T/generated-sources/r -F $stamp
fi

base=$(pwd)
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$base/$manifest
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$stamp
android_custom_package=com.belroria.irestarea
CFG

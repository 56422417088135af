#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar-files, puts their classes on the
# class path, and runs aapt once over the app's and the AARs' resources to make R and resources.ap_.
set -euo pipefail
T=target
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=()
packages=(com.elriro.ibn com.elriro.ads.boost com.elriro.ads.c com.elriro.ads.result com.elriro.ads.crypto)
for f in "$T"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir"
  fi
  # androidx.test:monitor is a test dependency: its classes go to the test class path only
  dest="$T/classes"
  case "$name" in androidx.test.*) dest="$T/test-classes" ;; esac
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$dest"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # org.jdeferred.android keeps its own R.java in src/main/java
  if [ -n "$pkg" ] && [ "$pkg" != "org.jdeferred.android" ]; then
    packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
base=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$base/$T/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.zenrodor.multiple.space
PROPS

#!/usr/bin/env bash
# Run by Maven (antrun, phase generate-sources) after maven-dependency-plugin:build-classpath
# has written the AAR files, in Maven's dependency order, to target/aar-main.txt (compile+runtime)
# and target/aar-test.txt (test only). It
#  1. unzips each AAR to target/aars/<name>/ and its classes.jar (+ libs/*.jar) into
#     target/classes (main AARs) or target/test-classes (test AARs): both dirs are on
#     Maven's compile/test class path, so javac and surefire see the classes;
#  2. runs aapt (v1) over src/main/res + every AAR's res/ (first -S wins), writing R.java
#     for the app package and every AAR package to target/generated-sources/aapt and the
#     compiled resources to target/resources.ap_;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources).
set -euo pipefail
BASE="$(cd "${1:?usage: android-build.sh BASEDIR}" && pwd)"
cd "$BASE"
T="$BASE/target"
FW="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
GEN="$T/generated-sources/aapt"
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$T/aars" "$GEN"; mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$GEN"

unpack() { # $1 = list file from build-classpath, $2 = classes dir; prints the AAR names
  [ -s "$1" ] || return 0
  local aar name d j
  for aar in $(tr ':' ' ' < "$1"); do
    name="$(basename "$aar" .aar)"; d="$T/aars/$name"
    mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    # aapt 1 rejects a format on a framework attr inside <declare-styleable> (constraintlayout 2.x
    # has <attr format="float" name="android:alpha"/>): drop it, the framework defines the format.
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/(<attr[^>]*) format="[^"]*"([^>]*name="android:)/\1\2/g' \
        -e 's/(<attr[^>]*name="android:[^"]*"[^>]*) format="[^"]*"/\1/g' {} +
    fi
    printf '%s\t%s\n' "$name" "$aar"
  done
}
unpack "$T/aar-main.txt" "$T/classes" > "$T/aar-main.names"
# aar-test.txt lists every AAR of the test class path: keep those not already in aar-main.txt
tr ':' '\n' < "$T/aar-test.txt" | grep -vxFf <(tr ':' '\n' < "$T/aar-main.txt") | paste -sd: - > "$T/aar-test-only.txt" || true
unpack "$T/aar-test-only.txt" "$T/test-classes" > "$T/aar-test.names"

res_args=(-S "$BASE/src/main/res")   # app first: with several -S the first match wins
pkgs=()
# Old support-library AARs (com.android.support, android.arch) repeat the AndroidX attrs, which
# aapt 1 rejects ("already defined with incompatible format"): merge no res of theirs, but still
# write an R for their package (its fields then point at the same-named AndroidX resources).
while IFS=$'\t' read -r name aar; do  # AARs in Maven's order (direct deps before theirs)
  d="$T/aars/$name"
  case "$aar" in */com/android/support/*|*/android/arch/*) skip_res=1 ;; *) skip_res=0 ;; esac
  if [ $skip_res = 0 ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # an R class for the AAR's package, unless its R.txt is there and empty (its code uses no R)
  if [ -f "$d/R.txt" ] && [ ! -s "$d/R.txt" ]; then continue; fi
  p="$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)"
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done < "$T/aar-main.names"
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

"$AAPT" package -f --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" "${assets[@]}" -I "$FW" \
  -m -J "$GEN" "${extra[@]}" -F "$T/resources.ap_"

app_pkg="$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$app_pkg
P
echo "android-build: $(wc -l < "$T/aar-main.names")+$(wc -l < "$T/aar-test.names") AARs, ${#pkgs[@]} packages, R.java in $GEN"

#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) right after maven-dependency-plugin
# has copied every AAR of the build (direct, transitive, test) into target/aar-files/.
#  0. unzips each AAR into target/aar/<groupId>.<artifactId>-<version>/ and rewrites the two
#     aapt2-only forms in its res/values*/ files that aapt v1 rejects;
#  1. copies the classes of every AAR (classes.jar and libs/*.jar) into target/classes, which is
#     on the class path of kotlinc, javac and surefire (Maven puts no AAR on a class path);
#  2. runs Debian's aapt (v1) over src/main/res + every AAR's res/, giving
#     target/generated-sources/aapt/**/R.java (app package + every AAR package, same ids) and
#     target/aapt/resources.ap_ (compiled resources + manifest: Robolectric's binary resources);
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
# usage: android-prepare.sh <basedir> <app-package>
set -euo pipefail
BASE=$(cd "$1" && pwd)
APP_PKG=$2
cd "$BASE"
AAR=target/aar
CLASSES=target/classes
GEN=target/generated-sources/aapt
OUT=target/aapt
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$GEN" "$OUT"
mkdir -p "$AAR" "$GEN" "$OUT" "$CLASSES" target/test-classes/com/android/tools

# 0. unzip each AAR (again only when the .aar is newer than its folder)
for f in target/aar-files/*.aar; do
  d="$AAR/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qqo "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 2>/dev/null || true
    # AAR resources are written for aapt2; rewrite the aapt2-only forms that aapt v1 rejects:
    #   <id name="x"/>                          -> <item type="id" name="x"/>
    #   <attr format="..." name="android:x"/>   -> <attr name="android:x"/>   (inside declare-styleable)
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
    touch "$d"
  fi
done

# 1. AAR classes -> target/classes (META-INF/*.kotlin_module must stay: kotlinc needs them
#    to find top-level/extension functions such as viewModelScope)
stamp=$CLASSES/.aar-classes.stamp
if [ ! -f "$stamp" ] || [ -n "$(find "$AAR" -name '*.jar' -newer "$stamp" -print -quit)" ]; then
  for d in "$AAR"/*/; do
    for j in "${d}classes.jar" "${d}"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qqo "$j" -d "$CLASSES"; fi
    done
  done
  rm -f "$CLASSES/META-INF/MANIFEST.MF"
  touch "$stamp"
fi

# 2. aapt: the app's res first (first match wins), then each AAR's res as an overlay
S_ARGS=()
PKGS=()
for d in "$AAR"/*/; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    S_ARGS+=(-S "${d}res")
  fi
  if [ -f "${d}AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then PKGS+=("$pkg"); fi
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSET_ARGS=()
if [ -d src/main/assets ]; then ASSET_ARGS=(-A src/main/assets); fi

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${S_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"

# 3. Robolectric "build system API" properties; 4.18.1 reads exactly these three keys
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$BASE/$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-prepare: $(ls "$AAR" | wc -l) AARs, R.java for $APP_PKG + $(echo "$EXTRA" | tr ':' '\n' | grep -c .) library packages"

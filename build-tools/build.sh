#!/usr/bin/env bash
# The Android part of the Maven build (no Android SDK here).
#   build.sh main: unpack the AARs, jetify Mosby, aapt the resources, compile R, Kotlin and Java.
#   build.sh test: compile the tests and the backend stand-in, write Robolectric's test config.
# Maven has written target/tools-classpath.txt (kotlinc, jetifier), target/aars.txt, target/compile-jars.txt and target/test-jars.txt before this runs.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
T=$ROOT/target
TOOLS=$(cat "$T/tools-classpath.txt")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
jar_of() { tr ':' '\n' <<<"$TOOLS" | grep "/$1-[0-9][^/]*\.jar$" | head -1; }
KOTLINC=(java -Xmx3g -cp "$TOOLS" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler)
KOPTS=(-no-stdlib -no-reflect -jvm-target 1.8 -nowarn -Xnullability-annotations=@android.annotation:ignore
       -Xplugin="$(jar_of kotlin-android-extensions)"
       -P plugin:org.jetbrains.kotlin.android:package=com.elnezo.crm
       -P "plugin:org.jetbrains.kotlin.android:variant=main;$ROOT/src/main/res")
MAIN_SRC=(src/main/java)
for s in stubs/*/src/main/java; do [ -d "$s" ] && [ "$s" != stubs/backend/src/main/java ] && MAIN_SRC+=("$s"); done

# Without `mvn clean`, the main part is skipped when nothing it reads has changed since it last ran.
if [ "$1" = main ] && [ -f "$T/main.stamp" ] && [ -z "$(find pom.xml build-tools src/main "${MAIN_SRC[@]}" -newer "$T/main.stamp" | head -1)" ]; then
  echo "main: up to date"
elif [ "$1" = main ]; then
  rm -rf "$T/aar" "$T/aar-classes" "$T/gen" "$T/assets"
  mkdir -p "$T/aar" "$T/aar-classes" "$T/gen" "$T/assets" "$T/classes"
  RES=() PKGS=()
  for a in $(tr ':' ' ' < "$T/aars.txt"); do
    n=$(basename "$a" .aar); d=$T/aar/$n
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
    case "$a" in */mosby3/*)
      java -cp "$TOOLS" build-tools/Jetify.java 2>/dev/null "$d/classes.jar" "$d/classes-androidx.jar"
      mv "$d/classes-androidx.jar" "$d/classes.jar";;
    esac
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$T/aar-classes" && unzip -qo "$j")
    done
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
    if [ -d "$d/res" ]; then
      # aapt 1 rejects a few newer forms: rewrite them in the unpacked copies.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      RES+=(-S "$d/res")
    fi
    if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
  [ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -A "$T/assets" -I "$FRAMEWORK" -J "$T/gen" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/resources.ap_"
  javac -nowarn -source 8 -target 8 -d "$T/classes" $(find "$T/gen" -name R.java) 2>&1 | grep -v '^warning' || true
  # android-all 15 carries Kotlin 1.9 module metadata that Kotlin 1.7 refuses: compile against a copy without it.
  ALL=$(tr ':' '\n' < "$T/compile-jars.txt" | grep '/android-all-')
  cp "$ALL" "$T/android-all-compile.jar"; zip -qd "$T/android-all-compile.jar" 'META-INF/*.kotlin_module' || true
  CP="$(tr ':' '\n' < "$T/compile-jars.txt" | grep -v '/android-all-' | paste -sd:):$T/aar-classes:$T/android-all-compile.jar:$T/classes"
  echo "$CP" > "$T/main-classpath.txt"
  "${KOTLINC[@]}" "${KOPTS[@]}" -d "$T/classes" -cp "$CP" "${MAIN_SRC[@]}"
  JAVA=$(find "${MAIN_SRC[@]}" -name '*.java' 2>/dev/null)
  [ -n "$JAVA" ] && javac -nowarn -source 8 -target 8 -encoding UTF-8 -d "$T/classes" -cp "$CP" $JAVA 2>&1 | grep -v '^warning' || true
  touch "$T/main.stamp"
fi

if [ "$1" = test ]; then
  mkdir -p "$T/test-classes/com/android/tools"
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.elnezo.crm\n' \
    "$ROOT/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
  # The test-only AARs (androidx.test): their classes, without Kotlin 1.9 module metadata.
  rm -rf "$T/test-aar-classes"; mkdir -p "$T/test-aar-classes"
  for a in $(tr ':' '\n' < "$T/test-aars.txt" | grep -vxF -f <(tr ':' '\n' < "$T/aars.txt")); do
    unzip -qo -p "$a" classes.jar > "$T/test-aar.jar" && (cd "$T/test-aar-classes" && unzip -qo ../test-aar.jar)
  done
  find "$T/test-aar-classes" -name '*.kotlin_module' -delete
  # test-parameter-injector carries Kotlin 2.2 metadata: it is needed at run time only.
  CP="$(cat "$T/main-classpath.txt"):$(tr ':' '\n' < "$T/test-jars.txt" | grep -v -e test-parameter-injector -e /android-all- | paste -sd:):$T/test-aar-classes"
  STUB=stubs/backend/src/main/java
  "${KOTLINC[@]}" "${KOPTS[@]}" -d "$T/test-classes" -cp "$CP" src/test/java "$STUB"
  javac -nowarn -encoding UTF-8 -d "$T/test-classes" -cp "$CP:$T/test-classes" $(find "$STUB" -name '*.java')
fi

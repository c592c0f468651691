#!/usr/bin/env bash
# Android build steps Maven cannot do by itself. Called by exec-maven-plugin.
#   main: unpack target/aar/*.aar, copy their classes.jar (+ libs/*.jar) into target/classes,
#         run Debian's aapt (v1) over src/main/res + every AAR's res:
#           R.java for the app package and for every library package that has resources,
#           target/resources.ap_ (binary resources + manifest) for Robolectric's binary resource mode,
#           target/test-classes/com/android/tools/test_config.properties pointing Robolectric at it.
#   test: unpack test-scoped AARs (androidx.test:monitor ...) into target/test-classes,
#         make a self-signed TLS keystore + truststore under target/test-tls for the HTTPS tests.
# Needs (Debian): aapt android-framework-res unzip; JDK keytool.
set -euo pipefail
MODE="$1"; BASEDIR="$2"; TARGET="$3"; APP_PKG="$4"
AAPT="${AAPT:-aapt}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"

unpack() { # $1 = dir with *.aar, $2 = class output dir
  local src="$1" out="$2" a name
  mkdir -p "$out"
  for a in "$src"/*.aar; do
    [ -e "$a" ] || continue
    name="$(basename "$a" .aar)"
    rm -rf "$src/$name"; mkdir -p "$src/$name"
    unzip -q -o "$a" -d "$src/$name"
    if [ -f "$src/$name/classes.jar" ]; then unzip -q -o "$src/$name/classes.jar" -d "$out"; fi
    for j in "$src/$name"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$out"; fi
    done
  done
  rm -f "$out"/META-INF/MANIFEST.MF "$out"/META-INF/*.SF "$out"/META-INF/*.RSA "$out"/META-INF/*.DSA
}

if [ "$MODE" = main ]; then
  # the sources that compile: src/main/java and stubs/java, less the files listed in src/build/excluded.txt
  SRC_OUT="$TARGET/app-src"; rm -rf "$SRC_OUT"; mkdir -p "$SRC_OUT"
  for root in src/main/java stubs/java; do
    [ -d "$BASEDIR/$root" ] || continue
    (cd "$BASEDIR" && find "$root" -type f \( -name '*.java' -o -name '*.kt' \) \
      | { grep -vxF -f <(grep -v "^#" "$BASEDIR/src/build/excluded.txt"; echo //none) || true; } \
      | sed "s|^$root/||" | (cd "$BASEDIR/$root" && tar -cf - -T -)) | tar -xf - -C "$SRC_OUT"
  done
  command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
  [ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }
  AAR_DIR="$TARGET/aar"; R_DIR="$TARGET/generated-sources/r"; OUT_APK="$TARGET/resources.ap_"
  unpack "$AAR_DIR" "$TARGET/classes"
  rm -rf "$R_DIR"; mkdir -p "$R_DIR"
  res_args=(-S "$BASEDIR/src/main/res")
  pkgs=(); aar_res=()
  for d in "$AAR_DIR"/*/; do
    d="${d%/}"
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    res_args+=(-S "$d/res"); aar_res+=("$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  done
  # AARs from current AGP use resource syntax aapt v1 rejects: rewrite their res/ in place
  "$AAPT" dump resources "$FRAMEWORK_RES" 2>/dev/null | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z_]*\).*/\1/p' | sort -u > "$TARGET/framework-attrs.txt"
  java "$BASEDIR/src/build/AarResFixer.java" fix "$TARGET/framework-attrs.txt" "$TARGET/aar-removed-attrs.txt" "${aar_res[@]}"
  extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
    -M "$BASEDIR/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$BASEDIR/src/main/assets" -I "$FRAMEWORK_RES" \
    --custom-package "$APP_PKG" --extra-packages "$extra" \
    -J "$R_DIR" -F "$OUT_APK"
  java "$BASEDIR/src/build/AarResFixer.java" patch-r "$TARGET/aar-removed-attrs.txt" "$R_DIR"
  mkdir -p "$TARGET/test-classes/com/android/tools"
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    "$BASEDIR/src/main/AndroidManifest.xml" "$OUT_APK" "$APP_PKG" \
    > "$TARGET/test-classes/com/android/tools/test_config.properties"
  echo "android-build: ${#pkgs[@]} AARs with res; R.java files: $(find "$R_DIR" -name R.java | wc -l)"
else
  unpack "$TARGET/aar-test" "$TARGET/test-classes"
  TLS="$TARGET/test-tls"
  if [ ! -f "$TLS/truststore.p12" ] || [ "$BASEDIR/stubs/hosts" -nt "$TLS/truststore.p12" ]; then
    rm -rf "$TLS"; mkdir -p "$TLS"
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
      -dname "CN=api.example" -ext "SAN=dns:api.example,dns:app.example,dns:backend.example,dns:feed.example,dns:feedapp.example,dns:feedhost.example,dns:feedhub.example,dns:feeds.example,dns:social.example,dns:search-host.example,dns:vendors.example,dns:news-service.example,dns:newsapp.example,dns:api.areanews.example,dns:api.newsfeed.example,dns:videos.example,dns:orders-api.example,dns:app-host.example,dns:www.app.example,dns:postshare.example,dns:www.neighborhub.example,dns:go.neighborhub.example,dns:links.example,dns:install.example,dns:areanews.example,dns:nearbyfeed.example,dns:townbeat.example,dns:news-app.example,dns:helpapp.example,dns:maps.google.com,dns:maps.googleapis.com,dns:translate.googleapis.com,dns:apiv2.moengage.com,dns:apiv2eu.moengage.com,dns:sdk-serv3.moengage.com,dns:localhost,ip:127.0.0.1" \
      -keystore "$TLS/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
    keytool -exportcert -alias server -keystore "$TLS/server.p12" -storepass changeit -file "$TLS/server.cer"
    keytool -importcert -alias server -file "$TLS/server.cer" -keystore "$TLS/truststore.p12" \
      -storetype PKCS12 -storepass changeit -noprompt
  fi
fi

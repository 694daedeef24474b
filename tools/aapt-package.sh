#!/usr/bin/env bash
# Links the app's resources with Debian's aapt, the part of an Android build that Maven lacks.
# It unpacks each AAR that the dependency plugin copied to target/aars, puts its classes on the
# class path, links the app's res/ with the libraries' res/ into target/resources.ap_ (which
# Robolectric reads through test_config.properties) and writes the libraries' R classes. The
# app's own R is the committed R.java; res/values/public.xml keeps its ids.
# It also makes the key and trust stores of the translation stand-in server (stubs/).
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=()
pkgs=()
for kind in main test; do
    for a in "$t/aars/$kind"/*.aar; do
        [ -e "$a" ] || continue
        d="$t/aar/$(basename "$a" .aar)"
        unzip -qo "$a" -d "$d"
        out="$t/classes"
        [ "$kind" = test ] && out="$t/test-classes"
        [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$out" -x 'META-INF/*'
        if [ "$kind" = main ] && [ -d "$d/res" ]; then
            # aapt v1 reads only the long form of an id declaration
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -J "$t/generated-sources/r" --extra-packages "$extra" \
    -F "$t/resources.ap_"
rm -f "$t/generated-sources/r/all/language/translator/hub/somalitoxhosatranslator/R.java"

certs="$t/stub-certs"
if [ ! -f "$certs/truststore.p12" ]; then
    mkdir -p "$certs"
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext SAN=dns:translate.googleapis.com,dns:clients5.google.com,dns:mymemory.translated.net,dns:localhost \
        -storetype PKCS12 -keystore "$certs/server.p12" -storepass changeit
    keytool -exportcert -alias stub -keystore "$certs/server.p12" -storepass changeit -file "$certs/stub.crt"
    keytool -importcert -noprompt -alias stub -file "$certs/stub.crt" \
        -storetype PKCS12 -keystore "$certs/truststore.p12" -storepass changeit
fi

#!/bin/bash
# Build steps Maven has no plugin for, called from pom.xml through maven-antrun-plugin.
#   resources <target>: unpack the AARs copied by maven-dependency-plugin, put their classes on the
#                       classpath and let Debian's aapt make R.java and the binary resources apk.
#   test-aars <target>: unpack the test-only AARs' classes into test-classes.
#   tls <target> <names> <address>: key pair (one SAN per host), trust store and hosts file (every name at
#                       <address>) for the stand-in server.
set -euo pipefail
step=$1; target=$2
case $step in
resources)
    rm -rf "$target/aar" "$target/generated-sources/r" && mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/aapt"
    args=(); packages=()
    for aar in "$target"/aar-files/main/*.aar; do
        dir="$target/aar/$(basename "$aar" .aar)"
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'; done
        [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    done
    extra=$(IFS=:; echo "${packages[*]}")
    [ -d src/main/assets ] && args+=(-A src/main/assets)
    aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${args[@]}" \
        -J "$target/generated-sources/r" -F "$target/aapt/resources.ap_" --extra-packages "$extra"
    ;;
test-aars)
    mkdir -p "$target/test-classes"
    for aar in "$target"/aar-files/test/*.aar; do
        [ -f "$target/aar-files/main/$(basename "$aar")" ] && continue
        dir="$target/aar-test/$(basename "$aar" .aar)"
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
    done
    ;;
tls)
    dir="$target/stub-tls"; names=$3; address=$4
    mkdir -p "$dir"
    echo "$names" | tr ',' '\n' | sed "s/^/$address /" > "$dir/hosts"
    [ -f "$dir/truststore.p12" ] && exit 0
    san=$(echo "$names" | sed 's/\([^,]*\)/dns:\1/g')
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub" \
        -ext "SAN=$san" -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias stub -keystore "$dir/server.p12" -storepass changeit -file "$dir/stub.cer"
    keytool -importcert -noprompt -alias stub -file "$dir/stub.cer" -keystore "$dir/truststore.p12" \
        -storetype PKCS12 -storepass changeit
    ;;
esac

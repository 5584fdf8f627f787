#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root. Maven puts no AAR on a class path, so this
# unpacks each AAR that the dependency plugin copied: its classes.jar and libs/*.jar go into
# target/classes (test AARs into target/test-classes). Then Debian's aapt compiles src/main/res with
# every AAR's res/ into target/resources.ap_ and writes R for the app and for each library package.
set -euo pipefail
T=target
APP_PACKAGE=com.CaltaRex.JioMusicPlayer
res_args=(-S src/main/res)
packages=

unpack() {  # $1: folder of AARs, $2: where their classes go
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        local dir="$T/aar/$(basename "$aar" .aar)"
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
        done
        if [ "$2" = "$T/classes" ] && [ -d "$dir/res" ]; then
            res_args+=(-S "$dir/res")
            packages="${packages:+$packages:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
        fi
    done
}

unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    --custom-package "$APP_PACKAGE" --extra-packages "$packages" -F "$T/resources.ap_"

#!/usr/bin/env bash
# Starts the app as its users run it here: the shop server stand-in on this machine, then MainActivity
# under Robolectric, signed in as the seed's customer; prints the screens' texts, saves target/screenshot.png.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"

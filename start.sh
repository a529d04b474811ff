#!/usr/bin/env bash
# Starts the app in its host here, Robolectric: brings up the config server stand-in, launches the
# launcher activity through the launcher intent and prints the path of a PNG of the screen.
set -euo pipefail
cd "$(dirname "$0")"
shot="$PWD/target/screenshot.png"
log=$(mktemp)
bash stubs/config/serve.sh > "$log.server" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null; rm -f "$log" "$log.server"' EXIT
sleep 1
rm -f "$shot"
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dscreenshot="$shot" > "$log" 2>&1 \
    || { tail -40 "$log" >&2; exit 1; }
[ -s "$shot" ] || { echo "no screenshot was written" >&2; exit 1; }
echo "Screenshot of the home screen: $shot"

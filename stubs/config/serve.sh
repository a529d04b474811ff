#!/usr/bin/env bash
# Stand-in for the config server: serves this folder (config.json, the app icons and the privacy
# page) on localhost at the port that the app's config_url string resource names.
cd "$(dirname "$0")"
port=$(sed -n 's#.*<string name="config_url">http://localhost:\([0-9]*\)/.*#\1#p' ../../src/main/res/values/strings.xml)
exec python3 -m http.server "$port" --bind 127.0.0.1

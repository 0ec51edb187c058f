#!/usr/bin/env bash
# Starts the app: the backend stand-in (stubs/Backend.java) on BASE_URL's port, then the app
# under Robolectric (src/test/java/com/app/EdugorillaTest1/AppLauncher.java).
set -euo pipefail
cd "$(dirname "$0")"
port=$(sed -n 's#.*"BASE_URL">http://localhost:\([0-9]*\)/.*#\1#p' src/main/res/values/strings.xml)
java stubs/Backend.java "$port" stubs/backend.properties &
trap 'kill $!' EXIT
log=$(mktemp)
mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false >"$log" || { cat "$log"; exit 1; }
grep -E "^(SCREEN|DIALOG|TOAST|The splash|[0-9]+\. )" "$log"

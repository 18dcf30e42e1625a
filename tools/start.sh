#!/usr/bin/env bash
# Start command (README, "Start"): runs MainActivity under Robolectric on a TV configuration with the
# stand-ins of stubs/ on 127.0.0.1, prints the texts on screen and writes target/start/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build.sh -q -Dtest=StartApp -DstartApp=true -Dsurefire.failIfNoSpecifiedTests=false
grep -v '^\[Robolectric\]' target/surefire-reports/app.zaldebex.player.StartApp-output.txt

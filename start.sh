#!/usr/bin/env bash
# Starts the app (README, Start): the server stand-in and the launcher under Robolectric.
cd "$(dirname "$0")"
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
exec mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.args="-Drobolectric.graphicsMode=$mode"

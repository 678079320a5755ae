#!/bin/sh
# Stand-in for the installed service script of the same name: on this machine it only records the
# call in ./bin/standin.log and keeps the watchdog service's state in ./bin/watchdog.state.
cd "$(dirname "$0")/.." || exit 1
echo "$(date '+%Y-%m-%d %H:%M:%S') watchdogServiceStatus.sh status" >> bin/standin.log
if [ "$(cat bin/watchdog.state 2>/dev/null)" = running ]; then echo "ppbwd (running)"; else echo "ppbwd (stopped)"; fi

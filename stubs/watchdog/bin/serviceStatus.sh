#!/bin/sh
# Stand-in for the installed service script of the same name: on this machine it only records the
# call in ./bin/standin.log and keeps the pmp service's state in ./bin/pmp.state.
cd "$(dirname "$0")/.." || exit 1
echo "$(date '+%Y-%m-%d %H:%M:%S') serviceStatus.sh status" >> bin/standin.log
if [ "$(cat bin/pmp.state 2>/dev/null)" = running ]; then echo "ppbed (running)"; else echo "ppbed (stopped)"; fi

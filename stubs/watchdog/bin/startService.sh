#!/bin/sh
# Stand-in for the installed service script of the same name: on this machine it only records the
# call in ./bin/standin.log and keeps the pmp service's state in ./bin/pmp.state.
cd "$(dirname "$0")/.." || exit 1
echo "$(date '+%Y-%m-%d %H:%M:%S') startService.sh start" >> bin/standin.log
echo running > bin/pmp.state

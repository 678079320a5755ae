#!/bin/sh
# Stand-in for the installed bin/shutdown.sh that the client runs to shut the operating system
# down (ShutdownLinux runs ./bin/shutdown.sh from the program's folder, its settings as
# environment): on this machine it only records the call and those settings in
# ./bin/shutdown.log and shuts nothing down.
cd "$(dirname "$0")/.." || exit 1
echo "$(date '+%Y-%m-%d %H:%M:%S') shutdown.sh $*" >> bin/shutdown.log
env | grep -v '^\(PATH\|HOME\|PWD\|SHLVL\|_\|OLDPWD\)=' | sort >> bin/shutdown.log

#!/bin/bash
# Builds NoxyScenar and starts it in a Spigot 1.8.8 server in server/, its console on standard input (op NAME, stop).
# -Dcom.mojang.eula.agree=true means that you agree to Minecraft's EULA.
set -e
cd "$(dirname "$0")"
mvn -q -B package
mvn -q -B dependency:copy -Dartifact=com.github.azbh111:spigot-1.8.8:R -DoutputDirectory=server
mkdir -p server/plugins
cp target/noxyscenar-1.0.jar server/plugins/
cd server
[ -f server.properties ] || echo online-mode=false > server.properties
exec java -Dcom.mojang.eula.agree=true -cp spigot-1.8.8-R.jar org.bukkit.craftbukkit.Main --nojline

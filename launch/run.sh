#!/usr/bin/env bash
# Starts a product in Equinox with the e4 SWT workbench, from the bundles that `mvn install` copied
# to launch/target/bundles:  launch/run.sh openpit|underground [more Equinox arguments]
#   launch/run.sh check   starts every bundle without the workbench and exits (CI uses it).
# The JVM options come from <launcher name>.ini in the working directory (as the memory dialog
# expects); exit code 23 is the workbench's restart request.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
product=${1:?usage: run.sh openpit|underground|check}; shift
case "$product" in
	openpit) bsn=com.quanotec.minetwin.openpit.application ;;
	underground) bsn=com.quanotec.minetwin.underground.application ;;
	check) bsn= ;;
	*) echo "unknown product $product" >&2; exit 2 ;;
esac
JAVA_HOME=${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)}
name=minetwin-$product
work=${MINETWIN_HOME:-$here/target/$product}
mkdir -p "$work/configuration" "$work/addons"  # addons: the folder of plug-in jars the 001 Activator loads
[ -f "$work/$name.ini" ] || echo "-Xmx4G" > "$work/$name.ini"

# Bundles: every jar with a symbolic name; those with an activator or components are started.
entries=() framework= launcher=
for jar in "$here"/target/bundles/*.jar; do
	mf=$(unzip -p "$jar" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed -e ':a' -e 'N' -e '$!ba' -e 's/\n //g')
	sym=$(sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p' <<<"$mf")
	[ -n "$sym" ] || continue
	case "$sym" in
		org.eclipse.osgi) framework=$jar; continue ;;
		org.eclipse.equinox.launcher) launcher=$jar; continue ;;
		org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event|org.apache.aries.spifly.dynamic.bundle)
			entries+=("reference:file:$jar@2:start"); continue ;;
		org.eclipse.core.runtime) entries+=("reference:file:$jar@start"); continue ;;
		# Each product's Activator registers the same services: only the started product's runs.
		com.quanotec.minetwin.openpit.application|com.quanotec.minetwin.underground.application)
			[ "$product" = check ] || [ "$sym" = "$bsn" ] || { entries+=("reference:file:$jar"); continue; } ;;
	esac
	if grep -q '^Fragment-Host:' <<<"$mf"; then
		entries+=("reference:file:$jar")
	elif [ "$product" = check ] || grep -qE '^(Bundle-Activator|Service-Component):' <<<"$mf"; then
		entries+=("reference:file:$jar@4:start")
	else
		entries+=("reference:file:$jar")
	fi
done
[ -n "$framework" ] || { echo "no bundles: build first (README)" >&2; exit 1; }

# JavaFX sits on the module path; the system bundle exports its packages. com.sun.glass.ui is
# exported to the bundles for the lifecycles, which hand glass the SWT event handler to chain to.
fxpath=$(ls "$here"/target/javafx/*.jar | tr '\n' ':')
fxpackages=$(for j in "$here"/target/javafx/*.jar; do unzip -Z1 "$j"; done | sed -n 's|^\(javafx/.*\)/[^/]*\.class$|\1|p' | sort -u | tr / . | paste -sd,)

{
	echo "osgi.bundles=$(IFS=,; echo "${entries[*]}")"
	echo "osgi.bundles.defaultStartLevel=4"
	echo "osgi.startLevel=6"
	echo "org.osgi.framework.system.packages.extra=$fxpackages"
	echo "osgi.instance.area=$work/workspace"
	echo "osgi.user.area=$work/user"
	echo "osgi.clean=true"
	echo "osgi.framework=file:$framework"
	if [ -n "$bsn" ]; then
		echo "eclipse.application=org.eclipse.e4.ui.workbench.swt.E4Application"
		echo "eclipse.ignoreApp=false"
		echo "applicationXMI=$bsn/Application.e4xmi"
		echo "lifeCycleURI=bundleclass://$bsn/$bsn.handlers.FileSelectionUponOpening"
		echo "clearPersistedState=true"
	else
		echo "eclipse.ignoreApp=true"
	fi
} > "$work/configuration/config.ini"

cd "$work"
run() {
	mapfile -t vmargs < <(grep '^-' "$name.ini")
	"$JAVA_HOME/bin/java" --module-path "$fxpath" --add-modules javafx.controls \
		--enable-native-access=ALL-UNNAMED,javafx.graphics --add-exports javafx.graphics/com.sun.glass.ui=ALL-UNNAMED \
		-Djavafx.embed.isEventThread=true -Dprism.order=sw \
		-Dlog4j2.loggerContextFactory=org.apache.logging.log4j.simple.SimpleLoggerContextFactory \
		-Declipse.launcher.name="$name" "${vmargs[@]}" \
		"${start[@]}" -configuration "$work/configuration" -consoleLog -clearPersistedState "$@"
}
if [ "$product" = check ]; then
	start=(-jar "$framework")
	# The framework stays up without an application: give it time to resolve and start every
	# bundle (failures go to the console log), then end it.
	run "$@" &
	sleep "${CHECK_SECONDS:-20}"
	pkill -P $! || true; wait $! 2>/dev/null || true
	exit 0
fi
# Equinox's launcher ends the framework when the workbench ends and exits with its exit code
# (EclipseStarter's own main keeps the framework, and so the JVM, running).
start=(-jar "$launcher")
while :; do
	set +e
	run "$@"
	rc=$?
	set -e
	[ "$rc" = 23 ] || exit "$rc"
done

#!/usr/bin/env python3
"""The Android build steps that Maven lacks, run at generate-sources (see pom.xml).

Reads the AAR paths that dependency:build-classpath wrote to target/aars.txt and:
  1. unpacks each AAR, and puts its classes.jar and libs/*.jar into target/classes;
  2. compiles each library's res and src/main/res with Debian's aapt2 and links them against
     Debian's framework-res.apk into target/android/resources.ap_, giving com.garnovio.R;
  3. merges the libraries' manifests into the app's (as an Android build does);
  4. writes an R class for each library package, from its own symbols with the app's final ids;
  5. writes com/android/tools/test_config.properties, which tells Robolectric where all that is.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

APP_PACKAGE = "com.garnovio"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
NAME = "{%s}name" % ANDROID

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, "target")
work = os.path.join(target, "android")
classes = os.path.join(target, "classes")


def unpack(aar):
    """Unpacks an AAR once; returns its folder. Its jars go into target/classes."""
    name = os.path.basename(aar)[:-len(".aar")]
    folder = os.path.join(work, "aar", name)
    if not os.path.exists(os.path.join(folder, ".done")):
        shutil.rmtree(folder, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
        for jar in [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")
                                           or n.endswith(".kotlin_module")])
        # aapt2 of API 29 can't compile resources qualified for API 30 and above
        for res in glob.glob(os.path.join(folder, "res", "*-v[0-9]*")):
            if int(re.search(r"-v(\d+)", res).group(1)) >= 30:
                shutil.rmtree(res)
        open(os.path.join(folder, ".done"), "w").close()
    return folder


def merge_manifests(app_manifest, libraries, out):
    """Adds each library's application children and top-level elements to the app's manifest;
    elements of the same tag and android:name are merged into one."""
    ET.register_namespace("android", ANDROID)
    app = ET.parse(app_manifest).getroot()
    application = app.find("application")

    def add(parent, element):
        for attribute in [a for a in element.attrib if a.startswith("{%s}" % TOOLS)]:
            del element.attrib[attribute]
        same = [e for e in parent if e.tag == element.tag and NAME in element.attrib
                and e.get(NAME) == element.get(NAME)]
        if same:
            for child in element:
                add(same[0], child)
        elif element.tag != "uses-sdk":
            parent.append(element)

    for folder in libraries:
        manifest = os.path.join(folder, "AndroidManifest.xml")
        if not os.path.exists(manifest):
            continue
        text = open(manifest, encoding="utf-8").read().replace("${applicationId}", APP_PACKAGE)
        for element in ET.fromstring(text):
            if element.tag == "application":
                for child in element:
                    add(application, child)
            else:
                add(app, element)
    ET.ElementTree(app).write(out, encoding="utf-8", xml_declaration=True)


def read_symbols(path):
    """Returns (type, name) -> (java type, value) of an R.txt."""
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, names, final, out_dir):
    """Writes package.R holding the given symbols with their final values."""
    types = {}
    for kind, name in names:
        if (kind, name) in final:
            types.setdefault(kind, []).append(name)
    lines = ["package %s;" % package, "public final class R {"]
    for kind in sorted(types):
        lines.append("  public static final class %s {" % kind)
        for name in types[kind]:
            java_type, value = final[(kind, name)]
            lines.append("    public static final %s %s = %s;" % (java_type, name, value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(out_dir, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def main():
    aars = [p for p in open(os.path.join(target, "aars.txt")).read().strip().split(os.pathsep) if p]
    os.makedirs(classes, exist_ok=True)
    libraries = [unpack(aar) for aar in aars]

    flat = os.path.join(work, "flat")
    shutil.rmtree(flat, ignore_errors=True)
    os.makedirs(flat)
    resources = []
    for folder in libraries + [os.path.join(base, "src", "main")]:
        res = os.path.join(folder, "res")
        if os.path.isdir(res) and os.listdir(res):
            zipped = os.path.join(flat, "%03d.zip" % len(resources))
            subprocess.run(["aapt2", "compile", "--dir", res, "-o", zipped], check=True)
            resources.append(zipped)

    manifest = os.path.join(work, "AndroidManifest.xml")
    merge_manifests(os.path.join(base, "src", "main", "AndroidManifest.xml"), libraries, manifest)

    app_r = os.path.join(target, "generated-sources", "r")
    library_r = os.path.join(target, "generated-sources", "library-r")
    for folder in (app_r, library_r):
        shutil.rmtree(folder, ignore_errors=True)
    apk = os.path.join(work, "resources.ap_")
    symbols = os.path.join(work, "R.txt")
    link = ["aapt2", "link", "--auto-add-overlay", "-I", FRAMEWORK, "--manifest", manifest,
            "--java", app_r, "--output-text-symbols", symbols, "-o", apk]
    for zipped in resources:  # a later -R wins: the libraries first, the app last
        link += ["-R", zipped]
    subprocess.run(link, check=True)

    final = read_symbols(symbols)
    for folder in libraries:
        r_txt = os.path.join(folder, "R.txt")
        if os.path.exists(r_txt):
            package = ET.parse(os.path.join(folder, "AndroidManifest.xml")).getroot().get("package")
            write_r(package, read_symbols(r_txt), final, library_r)

    config = os.path.join(classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                % (apk, manifest, APP_PACKAGE))


if __name__ == "__main__":
    sys.exit(main())

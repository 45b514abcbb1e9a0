#!/usr/bin/env python3
"""The Android steps that Maven has no plugin for here, run in generate-sources:
unpacks the AARs that maven-dependency-plugin listed, runs Debian's aapt (the app's R, each
library's R with the app's ids, the resource apk with the assets) and aidl, and writes the
test_config.properties that Robolectric's binary resource mode reads."""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.fennotix.vpn.tv"


def listed(name):
    path = os.path.join(T, name)
    text = open(path).read().strip() if os.path.exists(path) else ""
    return [p for p in text.split(os.pathsep) if p]


def unpack(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, "aars", name)
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF/")])
    return out


def patch_values(res):
    """Rewrites the aapt2-only forms that aapt 10 refuses (see ANDROID-BUILD.md)."""
    for d in os.listdir(res):
        if not d.startswith("values"):
            continue
        for f in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, f)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', new)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
            new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def symbols(path):
    table = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def write_library_r(package, rtxt, app):
    body = []
    types = {}
    for (kind, name), _ in symbols(rtxt).items():
        if (kind, name) in app:
            types.setdefault(kind, []).append(name)
    for kind in sorted(types):
        body.append("  public static final class %s {" % kind)
        for name in types[kind]:
            jtype, value = app[(kind, name)]
            body.append("    public static %s %s = %s;" % (jtype, name, value))
        body.append("  }")
    out = os.path.join(T, "generated-sources", "r", *package.split("."))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n%s\n}\n" % (package, "\n".join(body)))


def main():
    classes = os.path.join(T, "classes")
    test_classes = os.path.join(T, "test-classes")
    runtime = listed("aar-runtime.txt")
    libraries = [unpack(a, classes) for a in runtime]
    for a in listed("aar-test.txt"):
        if a not in runtime:
            unpack(a, test_classes)

    assets = os.path.join(T, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        shutil.copytree(os.path.join(ROOT, "src/main/assets"), assets)
    os.makedirs(assets, exist_ok=True)
    stub_bin = os.path.join(ROOT, "stubs/bin")
    for f in sorted(os.listdir(stub_bin)) if os.path.isdir(stub_bin) else []:
        shutil.copy(os.path.join(stub_bin, f), os.path.join(assets, f))

    r_dir = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(ROOT, "src/main/res")]
    for lib in libraries:
        res = os.path.join(lib, "res")
        if os.path.isdir(res):
            patch_values(res)
            cmd += ["-S", res]
    cmd += ["-A", assets, "-J", r_dir, "--output-text-symbols", T,
            "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(cmd, check=True)

    app = symbols(os.path.join(T, "R.txt"))
    for lib in libraries:
        rtxt = os.path.join(lib, "R.txt")
        manifest = os.path.join(lib, "AndroidManifest.xml")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) and os.path.exists(manifest):
            package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
            if package != PACKAGE:
                write_library_r(package, rtxt, app)

    aidl_root = os.path.join(ROOT, "src/main/aidl")
    aidl_out = os.path.join(T, "generated-sources", "aidl")
    os.makedirs(aidl_out, exist_ok=True)
    for base, _, files in os.walk(aidl_root):
        for f in sorted(files):
            if f.endswith(".aidl"):
                subprocess.run(["aidl", "-I" + aidl_root, "-o", aidl_out, os.path.join(base, f)], check=True)

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (
            os.path.join(ROOT, "src/main/AndroidManifest.xml"), os.path.join(T, "resources.ap_"), PACKAGE))
    os.makedirs(os.path.join(T, "tmp"), exist_ok=True)


if __name__ == "__main__":
    sys.exit(main())

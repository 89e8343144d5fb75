#!/usr/bin/env python3
"""Moves first-commit sources that don't compile to src/pending/java (git mv), until the build compiles.

usage: tools/pending.py            (after one `mvn generate-sources`; runs Maven offline)
Each round compiles Kotlin, then Java, and moves every file the compiler names in an error.
"""
import os, re, subprocess, sys

KOTLIN = ["mvn", "-B", "-o", "org.jetbrains.kotlin:kotlin-maven-plugin:2.2.21:compile@compile"]
JAVA = ["mvn", "-B", "-o", "build-helper:add-source@add-sources", "compiler:compile@java-compile"]
SNAP = "target/android/classes.snapshot"
ERR = re.compile(r"^\[ERROR\] (?:file://)?(/[^:\s]+\.(?:kt|java))[:\[]")


def reset_classes():
    if not os.path.exists(SNAP):
        with open(SNAP, "w") as f:
            for r, _, fs in os.walk("target/classes"):
                for x in fs:
                    f.write(os.path.join(r, x) + "\n")
    keep = set(open(SNAP).read().split("\n"))
    for r, _, fs in os.walk("target/classes"):
        for x in fs:
            p = os.path.join(r, x)
            if p not in keep:
                os.remove(p)


def failing(cmd, log):
    out = subprocess.run(cmd, capture_output=True, text=True).stdout
    open(log, "w").write(out)
    files = set()
    for line in out.splitlines():
        m = ERR.match(line)
        if m:
            files.add(os.path.relpath(m.group(1)))
    ok = "BUILD SUCCESS" in out
    return ok, files


def move(files):
    for f in sorted(files):
        if not f.startswith("src/main/java/"):
            print("error outside src/main/java:", f)
            continue
        dst = "src/pending/java/" + f[len("src/main/java/"):]
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        subprocess.run(["git", "mv", f, dst], check=True)


rnd = 0
while True:
    rnd += 1
    reset_classes()
    ok, files = failing(KOTLIN, "target/kotlin.log")
    print(f"round {rnd}: kotlin {'ok' if ok else 'fails'}, {len(files)} files", flush=True)
    if files:
        move(files)
        continue
    if not ok:
        sys.exit("kotlin fails with no file named: see target/kotlin.log")
    ok, files = failing(JAVA, "target/java.log")
    print(f"round {rnd}: java {'ok' if ok else 'fails'}, {len(files)} files", flush=True)
    if files:
        move(files)
        continue
    if not ok:
        sys.exit("java fails with no file named: see target/java.log")
    break

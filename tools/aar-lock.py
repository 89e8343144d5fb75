#!/usr/bin/env python3
"""Resolves android/deps.txt the way Gradle would and writes the lock files.

Maven cannot resolve the AndroidX graph by itself (POMs name AARs without a type and use
exact ranges), so this walks the POMs: the highest version wins, ranges take their lower
bound, <packaging> decides aar or jar, and AndroidX groups and kotlinx families are aligned.
Writes android/deps-pom.xml (every artifact listed, exclusions *:*) and android/res-order.txt
(AARs, dependents first). POMs are fetched with Maven itself.
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
from functools import cmp_to_key

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"
QUAL = {"alpha": 1, "beta": 2, "rc": 3, "": 5}


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        m = re.match(r"^(\d+)$", p)
        if m:
            out.append((2, int(p), 0))
        else:
            m = re.match(r"^([a-zA-Z]+)(\d*)$", p)
            q = m.group(1).lower() if m else p
            out.append((1, QUAL.get(q, 0), int(m.group(2)) if m and m.group(2) else 0))
    while len(out) < 6:
        out.append((1, QUAL[""], 0))
    return out


def vmax(a, b):
    return a if vkey(a) >= vkey(b) else b


def pom_path(g, a, v):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")


def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   f"</exclusion></exclusions></dependency>" for g, a, v in gavs)
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write(f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>lock</groupId><artifactId>lock</artifactId><version>1</version><packaging>pom</packaging>
<dependencies>{deps}</dependencies></project>""")
        subprocess.run(["mvn", "-q", "-B", "dependency:resolve", "-DfailOnMissing=false"], cwd=d,
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    from concurrent.futures import ThreadPoolExecutor
    missing = [x for x in gavs if not os.path.exists(pom_path(*x))]
    with ThreadPoolExecutor(8) as ex:
        list(ex.map(lambda x: subprocess.run(["mvn", "-q", "-B", "dependency:get", "-Dtransitive=false",
                                              f"-Dartifact={x[0]}:{x[1]}:{x[2]}:pom"],
                                             stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL), missing))


def served(g, a, want):
    """The lowest served release version at or above want (Gradle would fail; we take the next one)."""
    meta = os.path.join(REPO, g.replace(".", "/"), a, "maven-metadata-central.xml")
    if not os.path.exists(meta):
        subprocess.run(["mvn", "-q", "-B", "dependency:get", "-Dtransitive=false", f"-Dartifact={g}:{a}:RELEASE:pom"],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    if not os.path.exists(meta):
        return None
    vs = re.findall(r"<version>([^<]+)</version>", open(meta).read())
    ok = sorted((v for v in vs if vkey(v) >= vkey(want) and not re.search("alpha|beta|rc|dev", v)), key=vkey)
    return ok[0] if ok else None


class Pom:
    cache = {}

    @classmethod
    def get(cls, g, a, v):
        key = (g, a, v)
        if key not in cls.cache:
            fetch([key])
            cls.cache[key] = Pom(*key) if os.path.exists(pom_path(*key)) else None
        return cls.cache[key]

    def __init__(self, g, a, v):
        self.root = ET.parse(pom_path(g, a, v)).getroot()
        self.gav = (g, a, v)
        par = self.root.find(NS + "parent")
        self.parent = None
        if par is not None:
            self.parent = Pom.get(par.findtext(NS + "groupId"), par.findtext(NS + "artifactId"),
                                  par.findtext(NS + "version"))
        self.props = dict(self.parent.props) if self.parent else {}
        pr = self.root.find(NS + "properties")
        if pr is not None:
            for p in pr:
                self.props[p.tag.replace(NS, "")] = (p.text or "").strip()
        self.props.update({"project.version": v, "project.groupId": g, "version": v,
                           "pom.version": v, "project.parent.version": self.parent.gav[2] if self.parent else v})
        self.packaging = self.sub(self.root.findtext(NS + "packaging") or "jar")
        self.managed = dict(self.parent.managed) if self.parent else {}
        dm = self.root.find(NS + "dependencyManagement/" + NS + "dependencies")
        if dm is not None:
            for d in dm:
                dg, da, dv = (self.sub(d.findtext(NS + t) or "") for t in ("groupId", "artifactId", "version"))
                if d.findtext(NS + "scope") == "import":
                    bom = Pom.get(dg, da, lower(dv))
                    if bom:
                        self.managed.update(bom.managed)
                else:
                    self.managed[(dg, da)] = dv

    def sub(self, s):
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s.strip()

    def deps(self):
        out = []
        ds = self.root.find(NS + "dependencies")
        for d in (ds if ds is not None else []):
            scope = d.findtext(NS + "scope") or "compile"
            if scope not in ("compile", "runtime") or (d.findtext(NS + "optional") or "").strip() == "true":
                continue
            g, a = self.sub(d.findtext(NS + "groupId")), self.sub(d.findtext(NS + "artifactId"))
            v = self.sub(d.findtext(NS + "version") or self.managed.get((g, a), ""))
            if not v or "${" in v:
                print("warning: no version for", g, a, "in", ":".join(self.gav), file=sys.stderr)
                continue
            out.append((g, a, lower(v)))
        return out


def lower(v):
    v = v.strip()
    if v and v[0] in "[(":
        v = v[1:-1].split(",")[0].strip()
    return v


def family(g, a):
    if g.startswith("androidx.") or g in ("io.ktor",):
        return g
    if g == "org.jetbrains.kotlinx":
        m = re.match(r"kotlinx-(coroutines|serialization)", a)
        return g + ":" + m.group(1) if m else None
    return None


def main():
    direct, pins = [], {}
    for line in open(os.path.join(ROOT, "android/deps.txt")):
        line = line.split("#")[0].split()
        if line:
            g, a, v = line[0].split(":")
            direct.append(((g, a, v), len(line) > 1 and line[1] == "test"))
            if "pin" in line:
                pins[(g, a)] = v
    chosen = {}
    for (g, a, v), _ in direct:
        chosen[(g, a)] = vmax(chosen.get((g, a), v), v)
    for rnd in range(30):
        seen, test_only, order, edges = {}, {}, [], {}
        # breadth-first, fetching each level's POMs in one Maven run
        level = [((g, a), t) for (g, a, v), t in direct]
        while level:
            fetch([(g, a, chosen[(g, a)]) for (g, a), _ in level])
            nxt = []
            for ga, t in level:
                if ga in seen:
                    test_only[ga] = test_only[ga] and t
                    continue
                seen[ga] = True
                test_only[ga] = t
                order.append(ga)
                pom = Pom.get(ga[0], ga[1], chosen[ga])
                if pom is None:
                    alt = served(ga[0], ga[1], chosen[ga])
                    print("warning: no POM for", ga, chosen[ga], "->", alt, file=sys.stderr)
                    if alt:
                        chosen[ga] = alt
                        pom = Pom.get(ga[0], ga[1], alt)
                edges[ga] = []
                if pom is None:
                    continue
                for dg, da, dv in pom.deps():
                    chosen[(dg, da)] = pins.get((dg, da)) or vmax(chosen.get((dg, da), dv), dv)
                    edges[ga].append((dg, da))
                    nxt.append(((dg, da), t))
            level = nxt
        # alignment
        fam = {}
        for ga in order:
            f = family(*ga)
            if f:
                fam[f] = vmax(fam.get(f, chosen[ga]), chosen[ga])
        changed = False
        for ga in order:
            f = family(*ga)
            if f and chosen[ga] != fam[f] and vkey(fam[f]) > vkey(chosen[ga]):
                fetch([(ga[0], ga[1], fam[f])])
                if os.path.exists(pom_path(ga[0], ga[1], fam[f])):
                    chosen[ga] = fam[f]
                    changed = True
        # propagate test flags
        for ga in order:
            pass
        if not changed:
            stable = all(chosen[ga] == v for ga, v in getattr(main, "last", {}).items() if ga in chosen)
            main.last = dict(chosen)
            if stable and rnd > 0:
                break
    # test-only: not reachable from a main root
    main_seen, stack = set(), [(g, a) for (g, a, v), t in direct if not t]
    while stack:
        ga = stack.pop()
        if ga in main_seen:
            continue
        main_seen.add(ga)
        stack.extend(edges.get(ga, []))
    rows, aars = [], []
    for ga in order:
        pom = Pom.get(ga[0], ga[1], chosen[ga])
        if pom is None or pom.packaging == "pom":
            continue
        typ = "aar" if pom.packaging == "aar" else "jar"
        if ga == ("org.robolectric", "android-all"):
            continue
        test = ga not in main_seen
        scope = "test" if test else ("provided" if typ == "aar" else "compile")
        rows.append((ga, chosen[ga], typ, scope))
        if typ == "aar":
            aars.append((ga, chosen[ga], test))
    # dependents first: reverse topological order over the AARs
    pos, visited, topo = {}, set(), []

    def visit(ga):
        if ga in visited:
            return
        visited.add(ga)
        for d in edges.get(ga, []):
            visit(d)
        topo.append(ga)
    for ga in order:
        visit(ga)
    rank = {ga: i for i, ga in enumerate(topo)}
    aars.sort(key=lambda x: -rank[x[0]])
    deps = "\n".join(
        f"      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        + (f"<type>aar</type>" if t == "aar" else "") + f"<scope>{s}</scope>"
        "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        for (g, a), v, t, s in rows)
    with open(os.path.join(ROOT, "android/deps-pom.xml"), "w") as f:
        f.write(f"""<?xml version="1.0" encoding="UTF-8"?>
<!-- GENERATED by tools/aar-lock.py from android/deps.txt: do not edit. -->
<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <groupId>com.selvivan</groupId>
  <artifactId>android-deps</artifactId>
  <version>1</version>
  <packaging>pom</packaging>
  <dependencies>
{deps}
  </dependencies>
</project>
""")
    with open(os.path.join(ROOT, "android/res-order.txt"), "w") as f:
        for (g, a), v, test in aars:
            f.write(f"{g}:{a}:{v}{' test' if test else ''}\n")
    print(f"{len(rows)} artifacts, {len(aars)} AARs")


if __name__ == "__main__":
    main()

#!/usr/bin/env python3
"""Flatten the Android (AAR) dependency graph into android-deps.xml, Gradle-style.

Maven cannot resolve AndroidX graphs as Gradle does: POMs mix <type>aar</type> and
untyped (jar) references to the same AAR, KMP root modules only carry metadata jars,
same-group modules carry hard ranges like [1.10.0], and Maven picks the *nearest*
version where Gradle picks the *highest*.  This script (dev-time only, not needed by
CI) lets Maven collect the graph (POMs only), pins every module to the highest version
seen, repeats until stable, drops KMP root modules, and writes every remaining module
as a direct dependency with its real type and all transitive resolution excluded.

Usage: python3 tools/lock-android-deps.py [android-deps.seed] [android-deps.xml]
Seed lines: "<scope> <groupId>:<artifactId>:<version>" (scope compile|test), or
"pin <groupId>:<artifactId>:<version>" to force a version whatever is requested,
"omit <groupId>:<artifactId>:-" to leave a module out; # comments.
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(HERE)
SEED = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "android-deps.seed")
OUT = sys.argv[2] if len(sys.argv) > 2 else os.path.join(ROOT, "android-deps.xml")
REPO = os.path.expanduser("~/.m2/repository")
DEP_PLUGIN = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1"
NS = {"m": "http://maven.apache.org/POM/4.0.0"}

def vkey(v):
    """Rough Maven ComparableVersion: numbers numerically, alpha<beta<rc<final."""
    v = v.strip("[]()").split(",")[-1] or v
    out = []
    for part in re.split(r"[.\-]", v):
        m = re.match(r"([a-zA-Z]*)(\d*)$", part)
        if part.isdigit():
            out.append((3, int(part)))
        elif m:
            q = {"alpha": 0, "beta": 1, "rc": 2}.get(m.group(1).lower(), -1)
            out.append((q, int(m.group(2) or 0)))
        else:
            out.append((-1, 0))
    while out and out[-1] == (3, 0):
        out.pop()
    # a version with fewer parts that ends in a qualifier is lower than the final release
    return [x for x in out] + [(2.5, 0)]

def pom_path(g, a, v):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.pom")

def pom_info(g, a, v):
    """(packaging, is_kmp_root) from the POM in the local repo."""
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        subprocess.run(["mvn", "-q", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom",
                        "-Dtransitive=false"], check=True, stdout=subprocess.DEVNULL)
    root = ET.parse(p).getroot()
    pk = root.find("m:packaging", NS)
    packaging = pk.text.strip() if pk is not None else "jar"
    kids = {d.findtext("m:artifactId", "", NS) for d in root.findall("m:dependencies/m:dependency", NS)
            if d.findtext("m:groupId", "", NS) == g}
    kmp_root = any(k in kids for k in (a + "-android", a + "-jvm"))
    return packaging, kmp_root

def constraints(g, a, v):
    """Gradle dependency constraints, which Gradle publishes as the POM's <dependencyManagement>."""
    try:
        pom_info(g, a, v)
    except subprocess.CalledProcessError:
        return                  # a version the repository does not serve: it will be pinned away
    root = ET.parse(pom_path(g, a, v)).getroot()
    for d in root.findall("m:dependencyManagement/m:dependencies/m:dependency", NS):
        cv = d.findtext("m:version", "", NS).strip("[]")
        if cv and "$" not in cv:
            yield d.findtext("m:groupId", "", NS), d.findtext("m:artifactId", "", NS), cv

FORCED = {}
OMIT = set()   # modules the registry does not serve: left out of the lock (stubs/ stands in)

def read_seed():
    seeds = []
    for line in open(SEED):
        line = line.split("#")[0].strip()
        if line:
            scope, gav = line.split()
            g, a, v = gav.split(":")[:3]
            if scope == "pin":
                FORCED[(g, a)] = v
            elif scope == "omit":
                OMIT.add((g, a))
            else:
                seeds.append((scope, g, a, v))
    return seeds

NODE = re.compile(r"([\w.\-]+):([\w.\-]+):(\w+)(?::([\w.\-]+))?:([^:\s()]+):(\w+)(?: - (.*?))?\)?$")

def collect(seeds, pins):
    deps = []
    for scope, g, a, v in seeds:
        pk, _ = pom_info(g, a, v)
        t = "aar" if pk == "aar" else "jar"
        deps.append(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                    f"<type>{t}</type><scope>{scope}</scope></dependency>")
    mgmt = []
    for (g, a), v in sorted(pins.items()):
        for t in ("jar", "aar"):
            mgmt.append(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>"
                        f"<version>{v}</version><type>{t}</type></dependency>")
    pom = ("<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion>"
           "<groupId>lock</groupId><artifactId>lock</artifactId><version>1</version>"
           f"<dependencyManagement><dependencies>{''.join(mgmt)}</dependencies></dependencyManagement>"
           f"<dependencies>{''.join(deps)}</dependencies></project>")
    with tempfile.TemporaryDirectory() as d:
        open(os.path.join(d, "pom.xml"), "w").write(pom)
        out = os.path.join(d, "tree.txt")
        r = subprocess.run(["mvn", "-q", "-f", os.path.join(d, "pom.xml"), f"{DEP_PLUGIN}:tree",
                            "-Dverbose=true", f"-DoutputFile={out}"], capture_output=True, text=True)
        if r.returncode != 0:
            # hard ranges like [2.9.0,2.9.0] vs [2.9.4,2.9.4]: pin the highest and retry
            m = re.search(r"Could not resolve version conflict among \[(.*?)\] ->", r.stdout)
            if not m:
                sys.exit("mvn failed:\n" + r.stdout[-3000:] + r.stderr[-2000:])
            found = {}
            for g, a, lo, hi in re.findall(r"([\w.\-]+):([\w.\-]+):\w+:\[([^,\]]+),([^\]]+)\]", m.group(1)):
                found.setdefault((g, a), set()).update({lo, hi})
            if not found:   # the clash is on the last module of each path: "g:a:type:[v,v]" or "g:a:type:v"
                paths = re.search(r"conflict among \[(.*)\] ->", r.stdout).group(1).split(", ")
                for g, a, v in (re.search(r"([\w.\-]+):([\w.\-]+):\w+:\[?([^,\]\s]+)[^>]*$", p).groups() for p in paths):
                    found.setdefault((g, a), set()).add(v)
            return {ga: vs for ga, vs in found.items()}, None
        text = open(out).read()
        os.makedirs(os.path.join(ROOT, "target"), exist_ok=True)
        open(os.path.join(ROOT, "target", "android-deps.tree.txt"), "w").write(text)   # for debugging
        lines = text.splitlines()[1:]
    seen, nodes = {}, {}
    for line in lines:
        body = re.sub(r"^[|+\\\- ]*", "", line).lstrip("(")
        body = re.sub(r" \((scope|version) [^)]*\)$", "", body)   # "(scope not updated to ...)" notes
        m = NODE.match(body)
        if not m:
            sys.exit("cannot parse tree line: " + line)
        g, a, t, cls, v, scope, note = m.groups()
        vs = seen.setdefault((g, a), set())
        vs.add(v)
        if note:
            for mv in re.findall(r"version managed from ([^;]+)", note):
                vs.add(mv.strip())
            for cv in re.findall(r"omitted for conflict with (\S+)", note):
                vs.add(cv)
        if not line.lstrip("|+\\- ").startswith("("):   # a node that stays in the graph
            prev = nodes.get((g, a))
            if prev is None or (prev[1] == "test" and scope != "test"):
                nodes[(g, a)] = (v, scope)
    return seen, nodes

def main():
    seeds = read_seed()
    pins = dict(FORCED)       # pins hold from the first round (hard ranges the registry lacks)
    for i in range(40):
        seen, nodes = collect(seeds, pins)
        if nodes is None:       # a range conflict: add pins, keep the others
            for ga, vs in seen.items():
                pins[ga] = max(vs | {pins.get(ga, vs.copy().pop())}, key=vkey)
            print(f"round {i}: range conflict, pinned {sorted(seen)}", file=sys.stderr)
            continue
        # a KMP root (ui) and its platform module (ui-android) are one module for Gradle
        base = lambda ga: (ga[0], re.sub(r"-(android|jvm)$", "", ga[1]))
        merged = {}
        for ga, vs in seen.items():
            merged.setdefault(base(ga), set()).update(v.strip("[]") for v in vs)
        # Gradle constraints: they raise a module's version when that module is in the graph
        for (g, a), (v, _) in nodes.items():
            for cg, ca, cv in constraints(g, a, v):
                if (cg, re.sub(r"-(android|jvm)$", "", ca)) in merged:
                    merged[(cg, re.sub(r"-(android|jvm)$", "", ca))].add(cv)
        new = {ga: FORCED.get(ga) or max(merged[base(ga)], key=vkey) for ga in seen}
        print(f"round {i}: {len(nodes)} modules, {sum(1 for k in new if pins.get(k) != new[k])} pins changed",
              file=sys.stderr)
        if new == pins:
            break
        pins = new
    else:
        sys.exit("did not converge")
    rows = []
    for (g, a), (v, scope) in sorted(nodes.items()):
        if (g, a) in OMIT:
            continue
        packaging, kmp_root = pom_info(g, a, v)
        if kmp_root or packaging == "pom":
            continue            # KMP root: metadata jar only, its -android/-jvm module is listed
        t = "aar" if packaging == "aar" else "jar"
        rows.append((g, a, v, t, "test" if scope == "test" else "compile"))
    with open(OUT, "w") as f:
        f.write('<?xml version="1.0" encoding="UTF-8"?>\n'
                "<!-- GENERATED by tools/lock-android-deps.py from android-deps.seed: do not edit by hand.\n"
                "     Every module of the Android graph at the highest version requested (Gradle's rule),\n"
                "     KMP root modules dropped, transitive resolution switched off. -->\n"
                '<project xmlns="http://maven.apache.org/POM/4.0.0">\n  <modelVersion>4.0.0</modelVersion>\n'
                "  <groupId>local.asanservice</groupId>\n  <artifactId>android-deps</artifactId>\n"
                "  <version>1</version>\n  <packaging>pom</packaging>\n  <dependencies>\n")
        x = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
        for g, a, v, t, s in rows:
            f.write(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                    f"<type>{t}</type><scope>{s}</scope>{x}</dependency>\n")
        f.write("  </dependencies>\n</project>\n")
    print(f"wrote {OUT}: {len(rows)} modules "
          f"({sum(1 for r in rows if r[3] == 'aar')} aar, {sum(1 for r in rows if r[3] == 'jar')} jar)",
          file=sys.stderr)

if __name__ == "__main__":
    main()

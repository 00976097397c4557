-- The programs shipped in src/main/assets/programs.db. Rebuild it after a change:
--   rm -f src/main/assets/programs.db && sqlite3 src/main/assets/programs.db < data/programs.sql
-- Columns by position: 0 id, 1 name, 2 code (shared), 3 html (shown), 4 category.
-- Each category is a titles entry (res/values/arrays.xml), whose prognum counts its rows.
CREATE TABLE prog_details (
    id INTEGER PRIMARY KEY,
    name TEXT NOT NULL UNIQUE,
    code TEXT NOT NULL,
    html TEXT NOT NULL,
    category TEXT NOT NULL
);

INSERT INTO prog_details VALUES (1, 'Even or Odd',
'var n = 7;
if (n % 2 == 0) {
    document.write(n + " is even");
} else {
    document.write(n + " is odd");
}',
'<html><head><link rel="stylesheet" href="style.css"></head><body>
<h3>Even or Odd</h3>
<pre class="code">var n = 7;
if (n % 2 == 0) {
    document.write(n + " is even");
} else {
    document.write(n + " is odd");
}</pre>
<h4>Output</h4>
<pre class="output">7 is odd</pre>
</body></html>', 'Basics');

INSERT INTO prog_details VALUES (2, 'Add Two Numbers',
'var a = 5, b = 3;
var sum = a + b;
document.write("Sum of " + a + " and " + b + " is " + sum);',
'<html><head><link rel="stylesheet" href="style.css"></head><body>
<h3>Add Two Numbers</h3>
<pre class="code">var a = 5, b = 3;
var sum = a + b;
document.write("Sum of " + a + " and " + b + " is " + sum);</pre>
<h4>Output</h4>
<pre class="output">Sum of 5 and 3 is 8</pre>
</body></html>', 'Basics');

INSERT INTO prog_details VALUES (3, 'Reverse a String',
'var s = "JavaScript";
var r = s.split("").reverse().join("");
document.write(r);',
'<html><head><link rel="stylesheet" href="style.css"></head><body>
<h3>Reverse a String</h3>
<pre class="code">var s = "JavaScript";
var r = s.split("").reverse().join("");
document.write(r);</pre>
<h4>Output</h4>
<pre class="output">tpircSavaJ</pre>
</body></html>', 'Strings');

INSERT INTO prog_details VALUES (4, 'Swap Variables',
'var x = 1, y = 2;
var t = x; x = y; y = t;
document.write("x = " + x + ", y = " + y);',
'<html><head><link rel="stylesheet" href="style.css"></head><body>
<h3>Swap Variables</h3>
<pre class="code">var x = 1, y = 2;
var t = x; x = y; y = t;
document.write("x = " + x + ", y = " + y);</pre>
<h4>Output</h4>
<pre class="output">x = 2, y = 1</pre>
</body></html>', 'Basics');

INSERT INTO prog_details VALUES (5, 'Count Vowels',
'var s = "Hello World";
var count = 0;
for (var i = 0; i < s.length; i++) {
    if ("aeiouAEIOU".indexOf(s[i]) >= 0) count++;
}
document.write("Vowels: " + count);',
'<html><head><link rel="stylesheet" href="style.css"></head><body>
<h3>Count Vowels</h3>
<pre class="code">var s = "Hello World";
var count = 0;
for (var i = 0; i &lt; s.length; i++) {
    if ("aeiouAEIOU".indexOf(s[i]) &gt;= 0) count++;
}
document.write("Vowels: " + count);</pre>
<h4>Output</h4>
<pre class="output">Vowels: 3</pre>
</body></html>', 'Strings');

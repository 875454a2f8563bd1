/* Stand-in for the host's CAS math engine (TI-Nspire engine, not available): a plain evaluator of numbers, arithmetic, abs/sqrt/ln/log/exp/sin/cos/tan and comparisons; no CAS. */
package com.ti.et.nav.math;

import com.ti.education.nspirejdk.math.IMathEngine;
import com.ti.education.nspirejdk.math.TIMathException;
import com.ti.et.phoenix.settings.Settings;

import java.math.BigDecimal;
import java.math.MathContext;

public class TINSpireCASMathEngine implements IMathEngine {

    public TINSpireCASMathEngine() {
    }

    public String eval(String expression, Settings settings) throws TIMathException {
        if (expression == null) {
            throw new TIMathException("No expression");
        }
        Parser parser = new Parser(normalize(expression));
        Object value = parser.parseAll();
        if (value instanceof Boolean) {
            return value.toString();
        }
        return format((Double) value);
    }

    private static String normalize(String text) {
        return text.replace('\u2212', '-').replace('\u00b7', '*').replace('\u00d7', '*').replace('\u00f7', '/')
                .replace("\u2264", "<=").replace("\u2265", ">=").replace("\u2260", "/=").replace('\u1d07', 'E')
                .replace("\u03c0", "pi");
    }

    private static String format(double value) throws TIMathException {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new TIMathException("Undefined result");
        }
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return new BigDecimal(value).round(new MathContext(12)).stripTrailingZeros().toPlainString();
    }

    /** Recursive descent over: comparison, sum, product (with implicit product), unary, power, primary. */
    private static final class Parser {
        private final String text;
        private int pos;

        Parser(String text) {
            this.text = text;
        }

        Object parseAll() throws TIMathException {
            Object value = comparison();
            skip();
            if (pos < text.length()) {
                throw new TIMathException("Unexpected '" + text.charAt(pos) + "' in " + text);
            }
            return value;
        }

        private Object comparison() throws TIMathException {
            double left = sum();
            skip();
            String[] ops = { "<=", ">=", "/=", "<>", "<", ">", "=" };
            for (String op : ops) {
                if (text.startsWith(op, pos)) {
                    pos += op.length();
                    double right = sum();
                    double tol = 1e-12 * Math.max(1.0, Math.max(Math.abs(left), Math.abs(right)));
                    switch (op) {
                    case "<=": return left <= right + tol;
                    case ">=": return left >= right - tol;
                    case "<": return left < right - tol;
                    case ">": return left > right + tol;
                    case "=": return Math.abs(left - right) <= tol;
                    default: return Math.abs(left - right) > tol;
                    }
                }
            }
            return left;
        }

        private double sum() throws TIMathException {
            double value = product();
            while (true) {
                skip();
                if (eat('+')) {
                    value += product();
                } else if (eat('-')) {
                    value -= product();
                } else {
                    return value;
                }
            }
        }

        private double product() throws TIMathException {
            double value = unary();
            while (true) {
                skip();
                if (eat('*')) {
                    value *= unary();
                } else if (eat('/')) {
                    value /= unary();
                } else if (pos < text.length() && startsPrimary(text.charAt(pos))) {
                    value *= power();
                } else {
                    return value;
                }
            }
        }

        private double unary() throws TIMathException {
            skip();
            if (eat('-')) {
                return -unary();
            }
            if (eat('+')) {
                return unary();
            }
            return power();
        }

        private double power() throws TIMathException {
            double base = primary();
            skip();
            if (eat('^')) {
                return Math.pow(base, unary());
            }
            return base;
        }

        private double primary() throws TIMathException {
            skip();
            if (pos >= text.length()) {
                throw new TIMathException("Incomplete expression: " + text);
            }
            char c = text.charAt(pos);
            if (eat('(')) {
                Object inner = comparison();
                skip();
                if (!eat(')')) {
                    throw new TIMathException("Missing ) in " + text);
                }
                if (!(inner instanceof Double)) {
                    throw new TIMathException("Comparison used as a number in " + text);
                }
                return (Double) inner;
            }
            if (Character.isDigit(c) || c == '.') {
                return number();
            }
            if (Character.isLetter(c)) {
                int start = pos;
                while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
                    pos++;
                }
                String name = text.substring(start, pos).toLowerCase();
                skip();
                if (pos < text.length() && text.charAt(pos) == '(') {
                    return function(name, primary());
                }
                if (name.equals("pi")) {
                    return Math.PI;
                }
                if (name.equals("e")) {
                    return Math.E;
                }
                throw new TIMathException("Undefined variable " + name);
            }
            throw new TIMathException("Unexpected '" + c + "' in " + text);
        }

        private double function(String name, double arg) throws TIMathException {
            switch (name) {
            case "abs": return Math.abs(arg);
            case "sqrt": return Math.sqrt(arg);
            case "ln": return Math.log(arg);
            case "log": return Math.log10(arg);
            case "exp": return Math.exp(arg);
            case "sin": return Math.sin(arg);
            case "cos": return Math.cos(arg);
            case "tan": return Math.tan(arg);
            default: throw new TIMathException("Unknown function " + name);
            }
        }

        private double number() throws TIMathException {
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            if (pos < text.length() && text.charAt(pos) == 'E') {
                int exp = pos + 1;
                if (exp < text.length() && (text.charAt(exp) == '-' || text.charAt(exp) == '+')) {
                    exp++;
                }
                if (exp < text.length() && Character.isDigit(text.charAt(exp))) {
                    pos = exp;
                    while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                        pos++;
                    }
                }
            }
            try {
                return Double.parseDouble(text.substring(start, pos));
            } catch (NumberFormatException e) {
                throw new TIMathException("Bad number " + text.substring(start, pos));
            }
        }

        private boolean startsPrimary(char c) {
            return Character.isLetterOrDigit(c) || c == '(' || c == '.';
        }

        private boolean eat(char c) {
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private void skip() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }
    }
}

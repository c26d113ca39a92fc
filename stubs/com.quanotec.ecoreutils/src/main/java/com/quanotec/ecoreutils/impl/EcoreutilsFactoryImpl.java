/*
 * Stand-in for the Ecore data type library (com.quanotec.ecoreutils), which no registry serves.
 */
package com.quanotec.ecoreutils.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;

import java.awt.Color;
import java.time.LocalDateTime;
import java.util.Locale;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.apache.commons.math3.distribution.ExponentialDistribution;
import org.apache.commons.math3.distribution.LogNormalDistribution;
import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.distribution.RealDistribution;
import org.apache.commons.math3.distribution.TriangularDistribution;
import org.apache.commons.math3.distribution.UniformRealDistribution;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Text forms: a date-time is ISO-8601 ("2024-01-31T08:00", a space for the "T" is accepted, an
 * empty text is no value); a colour is "red,green,blue" or "red,green,blue,alpha" with components
 * 0 to 255; a distribution is a plain number (a constant) or NAME(parameters) with NAME one of
 * CONSTANT(value), UNIFORM(lower, upper), NORMAL(mean, sd), TRIANGULAR(lower, mode, upper),
 * EXPONENTIAL(mean), LOGNORMAL(scale, shape).
 */
public class EcoreutilsFactoryImpl extends EFactoryImpl implements EcoreutilsFactory {

	public static EcoreutilsFactory init() {
		EcoreutilsFactory factory = (EcoreutilsFactory) EPackage.Registry.INSTANCE.getEFactory(EcoreutilsPackage.eNS_URI);
		return factory != null ? factory : new EcoreutilsFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
	}

	@Override
	public Object createFromString(EDataType eDataType, String value) {
		switch (eDataType.getClassifierID()) {
			case EcoreutilsPackage.LOCAL_DATE_TIME:
				return value == null || value.isBlank() ? null : LocalDateTime.parse(value.trim().replace(' ', 'T'));
			case EcoreutilsPackage.COLOR:
				return value == null || value.isBlank() ? null : createColor(value);
			case EcoreutilsPackage.REAL_DISTRIBUTION:
				return value == null || value.isBlank() ? null : createDistribution(value.trim());
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object value) {
		if (value == null)
			return null;
		switch (eDataType.getClassifierID()) {
			case EcoreutilsPackage.LOCAL_DATE_TIME:
				return value.toString();
			case EcoreutilsPackage.COLOR:
				Color c = (Color) value;
				return c.getRed() + "," + c.getGreen() + "," + c.getBlue() + (c.getAlpha() == 255 ? "" : "," + c.getAlpha());
			case EcoreutilsPackage.REAL_DISTRIBUTION:
				return convertDistribution((RealDistribution) value);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	private static Color createColor(String value) {
		String[] parts = value.split(",");
		if (parts.length != 3 && parts.length != 4)
			throw new IllegalArgumentException("Not a colour: " + value);
		int[] c = new int[4];
		c[3] = 255;
		for (int i = 0; i < parts.length; i++)
			c[i] = Integer.parseInt(parts[i].trim());
		return new Color(c[0], c[1], c[2], c[3]);
	}

	private static RealDistribution createDistribution(String value) {
		int open = value.indexOf('(');
		if (open < 0)
			return new ConstantRealDistribution(Double.parseDouble(value));
		if (!value.endsWith(")"))
			throw new IllegalArgumentException("Not a distribution: " + value);
		String name = value.substring(0, open).trim().toUpperCase(Locale.ROOT);
		String[] parts = value.substring(open + 1, value.length() - 1).split(",");
		double[] p = new double[parts.length];
		for (int i = 0; i < parts.length; i++)
			p[i] = Double.parseDouble(parts[i].trim());
		switch (name + "/" + p.length) {
			case "CONSTANT/1":
				return new ConstantRealDistribution(p[0]);
			case "UNIFORM/2":
				return new UniformRealDistribution(p[0], p[1]);
			case "NORMAL/2":
				return new NormalDistribution(p[0], p[1]);
			case "TRIANGULAR/3":
				return new TriangularDistribution(p[0], p[1], p[2]);
			case "EXPONENTIAL/1":
				return new ExponentialDistribution(p[0]);
			case "LOGNORMAL/2":
				return new LogNormalDistribution(p[0], p[1]);
			default:
				throw new IllegalArgumentException("Not a distribution: " + value);
		}
	}

	private static String convertDistribution(RealDistribution d) {
		if (d instanceof ConstantRealDistribution)
			return number(d.getNumericalMean());
		if (d instanceof UniformRealDistribution)
			return "UNIFORM(" + number(d.getSupportLowerBound()) + ", " + number(d.getSupportUpperBound()) + ")";
		if (d instanceof NormalDistribution n)
			return "NORMAL(" + number(n.getMean()) + ", " + number(n.getStandardDeviation()) + ")";
		if (d instanceof TriangularDistribution t)
			return "TRIANGULAR(" + number(t.getSupportLowerBound()) + ", " + number(t.getMode()) + ", "
					+ number(t.getSupportUpperBound()) + ")";
		if (d instanceof ExponentialDistribution e)
			return "EXPONENTIAL(" + number(e.getMean()) + ")";
		if (d instanceof LogNormalDistribution l)
			return "LOGNORMAL(" + number(l.getScale()) + ", " + number(l.getShape()) + ")";
		return number(d.getNumericalMean());
	}

	private static String number(double v) {
		return v == Math.rint(v) && Math.abs(v) < 1e15 ? Long.toString((long) v) : Double.toString(v);
	}

	@Override
	public EcoreutilsPackage getEcoreutilsPackage() {
		return (EcoreutilsPackage) getEPackage();
	}
}

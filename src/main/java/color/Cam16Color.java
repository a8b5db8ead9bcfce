package color;

import android.graphics.Color;

import colorspace.XyzConverter;

/** Color appearance values of a color, with its uniform a/b coordinates. */
public final class Cam16Color {
    /**
     * aStar and bStar project the log-compressed colorfulness onto the hue angle as Cartesian
     * coordinates.
     */
    public final float aStar;
    public final float bStar;
    /**
     * Not the model's brightness: both factories set it to 1.7·J/(0.007·J + 1), which gives 0 at J
     * = 0 and 100 at J = 100.
     */
    public final float brightness;
    public final float chroma;
    /**
     * In degrees; fromInt keeps it in [0, 360), while fromJch stores whatever it is given.
     */
    public final float hue;
    public final float jLightness;

    /**
     * Parameters run hue, chroma, lightness, brightness, a*, b*, an order that differs from the
     * field declarations.
     */
    public Cam16Color(float hue, float chroma, float jLightness, float brightness, float aStar, float bStar) {
        this.hue = hue;
        this.chroma = chroma;
        this.jLightness = jLightness;
        this.brightness = brightness;
        this.aStar = aStar;
        this.bStar = bStar;
    }

    /** Converts an ARGB color under the default viewing conditions. */
    public static Cam16Color fromInt(int argb) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        float red = ColorMatrices.linearize(Color.red(argb));
        float green = ColorMatrices.linearize(Color.green(argb));
        float blue = ColorMatrices.linearize(Color.blue(argb));
        float[][] rgbToXyz = ColorMatrices.rgbToXyz;
        float[] xRow = rgbToXyz[0];
        float x = xRow[0] * red + xRow[1] * green + xRow[2] * blue;
        float[] yRow = rgbToXyz[1];
        float y = yRow[0] * red + yRow[1] * green + yRow[2] * blue;
        float[] zRow = rgbToXyz[2];
        float z = red * zRow[0] + green * zRow[1] + blue * zRow[2];
        float[][] xyzToCone = ColorMatrices.xyzToCone;
        float[] rRow = xyzToCone[0];
        float rCone = rRow[0] * x + rRow[1] * y + rRow[2] * z;
        float[] gRow = xyzToCone[1];
        float gCone = gRow[0] * x + gRow[1] * y + gRow[2] * z;
        float[] bRow = xyzToCone[2];
        float bCone = x * bRow[0] + y * bRow[1] + z * bRow[2];
        float[] rgbD = conditions.rgbD;
        float colorScale = conditions.colorScale;
        float zFactor = conditions.zFactor;
        float achromatic = conditions.achromaticResponse;
        // Each cone response is scaled by its channel's rgbD factor from the viewing conditions.
        float rDiscounted = rgbD[0] * rCone;
        float gDiscounted = rgbD[1] * gCone;
        float bDiscounted = rgbD[2] * bCone;
        float adaptiveLuminance = conditions.adaptiveLuminance;
        // Taking abs before pow avoids NaN for negative responses; the sign is restored on the
        // following lines.
        float rFactor = (float) Math.pow(Math.abs(rDiscounted) * adaptiveLuminance / 100.0, 0.42);
        float gFactor = (float) Math.pow(Math.abs(gDiscounted) * adaptiveLuminance / 100.0, 0.42);
        float bFactor = (float) Math.pow(Math.abs(bDiscounted) * adaptiveLuminance / 100.0, 0.42);
        // The curve maps a compressed magnitude f to 400·f/(f + 27.13) and keeps the sign, so it
        // saturates toward ±400; f = 27.13 gives 200.
        float rAdapted = Math.signum(rDiscounted) * 400.0F * rFactor / (rFactor + 27.13F);
        float gAdapted = Math.signum(gDiscounted) * 400.0F * gFactor / (gFactor + 27.13F);
        float bAdapted = Math.signum(bDiscounted) * 400.0F * bFactor / (bFactor + 27.13F);
        double bAdaptedDouble = bAdapted;
        // Opponent signals: red-green and yellow-blue, each a weighted sum of the three adapted
        // responses.
        float redGreen = (float) (gAdapted * -12.0 + rAdapted * 11.0 + bAdaptedDouble) / 11.0F;
        float yellowBlue = (float) (rAdapted + gAdapted - bAdaptedDouble * 2.0) / 9.0F;
        float gScaled = gAdapted * 20.0F;
        float denominator = (21.0F * bAdapted + (rAdapted * 20.0F + gScaled)) / 20.0F;
        float achromaticSignal = (rAdapted * 40.0F + gScaled + bAdapted) / 20.0F;
        float hueDegrees = (float) Math.atan2(yellowBlue, redGreen) * 180.0F / 3.1415927F;
        // atan2 returns -180 to 180 degrees, so negative values are shifted up; -90 becomes 270.
        if (hueDegrees < 0.0F) {
            hueDegrees += 360.0F;
        } else if (hueDegrees >= 360.0F) {
            hueDegrees -= 360.0F;
        }
        float hueRadians = 3.1415927F * hueDegrees / 180.0F;
        // Lightness is the achromatic signal relative to the conditions' white response, raised to
        // exponentScale·zFactor and scaled to 0–100.
        float lightness = (float) Math.pow(achromaticSignal * conditions.induction / achromatic, conditions.exponentScale * zFactor) * 100.0F;
        Math.sqrt(lightness / 100.0F);
        float achromaticPlusFour = achromatic + 4.0F;
        // Hues below 20.14 degrees are raised by 360 before the cosine, so 10 is treated as 370
        // and the eccentricity term works on one continuous range.
        float eccentricityFactor = (float) (Math.cos((hueDegrees < 20.14 ? 360.0F + hueDegrees : hueDegrees) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * conditions.eccentricity * conditions.chromaticInduction
                * (float) Math.sqrt(yellowBlue * yellowBlue + redGreen * redGreen) / (denominator + 0.305F);
        // alpha combines the surround-dependent factor with the 0.9 power of the
        // eccentricity-weighted opponent magnitude.
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, conditions.surroundAdjust), 0.73) * (float) Math.pow(eccentricityFactor, 0.9);
        // Chroma is alpha times the square root of lightness on a 0–1 scale, so a lightness of 0
        // gives chroma 0.
        float chroma = alpha * (float) Math.sqrt(lightness / 100.0);
        Math.sqrt(alpha * zFactor / achromaticPlusFour);
        // 43.85965 is 1/0.0228, so colorfulness is ln(1 + 0.0228·M)/0.0228 with M the
        // colorScale-scaled chroma; M = 0 gives 0.
        float colorfulness = (float) Math.log(colorScale * chroma * 0.0228F + 1.0F) * 43.85965F;
        double hueRadiansDouble = hueRadians;
        float aStar = colorfulness * (float) Math.cos(hueRadiansDouble);
        float bStar = colorfulness * (float) Math.sin(hueRadiansDouble);
        return new Cam16Color(hueDegrees, chroma, lightness, 1.7F * lightness / (0.007F * lightness + 1.0F), aStar, bStar);
    }

    /** Builds a color from lightness, chroma and hue under the default viewing conditions. */
    public static Cam16Color fromJch(float lightness, float chroma, float hue) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        float zFactor = conditions.zFactor;
        double lightnessRatio = lightness / 100.0;
        Math.sqrt(lightnessRatio);
        float achromaticPlusFour = conditions.achromaticResponse + 4.0F;
        float scaledChroma = conditions.colorScale * chroma;
        Math.sqrt(chroma / (float) Math.sqrt(lightnessRatio) * conditions.zFactor / achromaticPlusFour);
        float colorfulness = (float) Math.log(scaledChroma * 0.0228 + 1.0) * 43.85965F;
        // Hue is used as given and not wrapped into [0, 360); sin and cos give the same result
        // either way.
        double hueRadians = 3.1415927F * hue / 180.0F;
        float aStar = colorfulness * (float) Math.cos(hueRadians);
        float bStar = colorfulness * (float) Math.sin(hueRadians);
        return new Cam16Color(hue, chroma, lightness, 1.7F * lightness / (0.007F * lightness + 1.0F), aStar, bStar);
    }

    /** Converts this color back to ARGB under the given viewing conditions. */
    public final int toInt(ViewingConditions conditions) {
        float chroma = this.chroma;
        float lightness = this.jLightness;
        float chromaRatio;
        // When chroma or lightness is zero, the ratio is forced to 0, which also avoids dividing
        // by sqrt(0) when lightness is 0.
        if (chroma != 0.0 && lightness != 0.0) {
            chromaRatio = chroma / (float) Math.sqrt(lightness / 100.0);
        } else {
            chromaRatio = 0.0F;
        }
        float surroundAdjust = conditions.surroundAdjust;
        float adaptiveLuminance = conditions.adaptiveLuminance;
        // Inverts fromInt's chroma formula; the exponent 1/0.9 undoes the 0.9 power applied to the
        // eccentricity term.
        float alpha = (float) Math.pow(chromaRatio / Math.pow(1.64 - Math.pow(0.29, surroundAdjust), 0.73), 1.1111111111111112);
        double hueRadians = hue * 3.1415927F / 180.0F;
        float eccentricityHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
        // Recovers the achromatic signal by raising lightness/100 to the reciprocal of the
        // exponent that fromInt applies.
        float achromaticSignal = conditions.achromaticResponse * (float) Math.pow(lightness / 100.0, 1.0 / conditions.zFactor / conditions.exponentScale);
        float eccentricityFactor = eccentricityHue * 3846.1538F * conditions.eccentricity * conditions.chromaticInduction;
        float signal = achromaticSignal / conditions.induction;
        float hueSin = (float) Math.sin(hueRadians);
        float hueCos = (float) Math.cos(hueRadians);
        // gamma is the shared scale that turns the hue direction into the red-green and
        // yellow-blue signals below.
        float gamma = (0.305F + signal) * 23.0F * alpha / (alpha * 108.0F * hueSin + (11.0F * alpha * hueCos + eccentricityFactor * 23.0F));
        float redGreen = hueCos * gamma;
        float yellowBlue = gamma * hueSin;
        float scaledSignal = signal * 460.0F;
        // These three lines solve the opponent equations for the adapted cone responses over the
        // common denominator 1403.
        float rAdapted = (288.0F * yellowBlue + (451.0F * redGreen + scaledSignal)) / 1403.0F;
        float gAdapted = (scaledSignal - 891.0F * redGreen - 261.0F * yellowBlue) / 1403.0F;
        float bAdapted = (scaledSignal - redGreen * 220.0F - yellowBlue * 6300.0F) / 1403.0F;
        // Inverts the 400·f/(f + 27.13) curve; max(0, ...) clamps the result to 0 when a response
        // of magnitude above 400 would make it negative.
        float rBase = (float) Math.max(0.0, Math.abs(rAdapted) * 27.13 / (400.0 - Math.abs(rAdapted)));
        float signum = Math.signum(rAdapted);
        float luminanceScale = 100.0F / adaptiveLuminance;
        // 2.380952 is 1/0.42, which undoes fromInt's compression power, and 100/adaptiveLuminance
        // undoes its luminance scaling.
        float rCone = signum * luminanceScale * (float) Math.pow(rBase, 2.380952380952381);
        float gBase = (float) Math.max(0.0, Math.abs(gAdapted) * 27.13 / (400.0 - Math.abs(gAdapted)));
        float gCone = Math.signum(gAdapted) * luminanceScale * (float) Math.pow(gBase, 2.380952380952381);
        float bBase = (float) Math.max(0.0, Math.abs(bAdapted) * 27.13 / (400.0 - Math.abs(bAdapted)));
        float bCone = Math.signum(bAdapted) * luminanceScale * (float) Math.pow(bBase, 2.380952380952381);
        float[] rgbD = conditions.rgbD;
        // Dividing by rgbD removes the per-channel discount applied in fromInt.
        float rUndiscounted = rCone / rgbD[0];
        float gUndiscounted = gCone / rgbD[1];
        float bUndiscounted = bCone / rgbD[2];
        float[][] coneToXyz = ColorMatrices.coneToXyz;
        float[] xRow = coneToXyz[0];
        float x = xRow[0] * rUndiscounted + xRow[1] * gUndiscounted + xRow[2] * bUndiscounted;
        float[] yRow = coneToXyz[1];
        float y = yRow[0] * rUndiscounted + yRow[1] * gUndiscounted + yRow[2] * bUndiscounted;
        float[] zRow = coneToXyz[2];
        float zRedGreen = rUndiscounted * zRow[0] + gUndiscounted * zRow[1];
        // The recovered XYZ values go to XyzConverter, which packs them into the returned ARGB
        // int.
        return XyzConverter.toArgb(x, y, bUndiscounted * zRow[2] + zRedGreen);
    }
}

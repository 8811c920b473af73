/*
 * Holds two short matrices and a short vector as key parameters, passing false and m to the
 * parent. The arrays are stored and returned by reference, so changes made through a getter change
 * this object.
 */
package unnamed;

public class SignatureMatrices extends SignatureKeyParameters {
    public short[][] coefficients;
    public short[][] secondMatrix;
    public short[] vector;

    public SignatureMatrices(int m, short[][] M, short[][] second, short[] vector) {
        super(false, m);
        this.coefficients = M;
        this.secondMatrix = second;
        this.vector = vector;
    }

    public short[][] getCoefficients() {
        return this.coefficients;
    }

    public short[] getVector() {
        return this.vector;
    }

    public short[][] getSecondMatrix() {
        return this.secondMatrix;
    }
}

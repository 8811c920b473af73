/*
 * Holds two kinds of int tables as static fields of a class that cannot be instantiated: scalar
 * ATTR_ values and STYLEABLE_ arrays of much larger ids. Nothing here computes anything; other
 * code reads the fields directly. The scalars repeat freely (ATTR_A0, ATTR_K0 and ATTR_g0 all hold
 * 7), so a number alone never tells which field it came from, and comparing against the field name
 * is the only reliable match.
 */
package unnamed;

/**
 * None of the fields is final, so an assignment anywhere changes the value that every later reader
 * sees. The array fields hand out the shared array itself, so writing one element also changes it
 * for everyone.
 */
public final class AttrIds {

    /**
     * ATTR_A through ATTR_X count up by one from 10 to 34, with 28 skipped between ATTR_R (27) and
     * ATTR_S (29).
     */
    public static int ATTR_A = 10;
    public static int ATTR_A0 = 7;
    /**
     * The names ending in 1 from ATTR_a1 through ATTR_z1 run 4 to 29, and ATTR_A1 to ATTR_D1
     * continue that run with 30 to 33.
     */
    public static int ATTR_A1 = 30;
    public static int ATTR_B = 11;
    public static int ATTR_B0 = 8;
    public static int ATTR_B1 = 31;
    public static int ATTR_C = 12;
    public static int ATTR_C1 = 32;
    public static int ATTR_D = 13;
    /**
     * ATTR_D0 through ATTR_U0 count up from 0 to 17 in letter order, while ATTR_A0 and ATTR_B0
     * above sit at 7 and 8.
     */
    public static int ATTR_D0 = 0;
    public static int ATTR_D1 = 33;
    public static int ATTR_E = 14;
    public static int ATTR_E0 = 1;
    public static int ATTR_F = 15;
    public static int ATTR_F0 = 2;
    public static int ATTR_F1 = 0;
    public static int ATTR_G = 16;
    public static int ATTR_G0 = 3;
    public static int ATTR_G1 = 1;
    public static int ATTR_H = 17;
    public static int ATTR_H0 = 4;
    public static int ATTR_H1 = 2;
    public static int ATTR_I = 18;
    public static int ATTR_I0 = 5;
    public static int ATTR_I1 = 3;
    public static int ATTR_J = 19;
    public static int ATTR_J0 = 6;
    public static int ATTR_J1 = 5;
    public static int ATTR_K = 20;
    public static int ATTR_K0 = 7;
    public static int ATTR_K1 = 6;
    public static int ATTR_L = 21;
    public static int ATTR_L0 = 8;
    public static int ATTR_L1 = 7;
    public static int ATTR_M = 22;
    public static int ATTR_M0 = 9;
    public static int ATTR_M1 = 8;
    public static int ATTR_N = 23;
    public static int ATTR_N0 = 10;
    public static int ATTR_O = 24;
    public static int ATTR_O0 = 11;
    public static int ATTR_O1 = 0;
    public static int ATTR_P = 25;
    public static int ATTR_P0 = 12;
    public static int ATTR_P1 = 1;
    public static int ATTR_Q = 26;
    public static int ATTR_Q0 = 13;
    public static int ATTR_Q1 = 2;
    public static int ATTR_R = 27;
    public static int ATTR_R0 = 14;
    public static int ATTR_R1 = 3;
    public static int ATTR_S = 29;
    public static int ATTR_S0 = 15;
    public static int ATTR_S1 = 4;
    public static int ATTR_T = 30;
    public static int ATTR_T0 = 16;
    public static int ATTR_T1 = 5;
    public static int ATTR_U = 31;
    public static int ATTR_U0 = 17;
    public static int ATTR_U1 = 6;
    public static int ATTR_V = 32;
    public static int ATTR_V1 = 7;
    public static int ATTR_W = 33;
    /**
     * Names ending in 0 restart from 0 at several points: ATTR_W0 to ATTR_Z0 give 0 to 3, ATTR_j0
     * to ATTR_r0 give 0 to 8, and ATTR_t0 to ATTR_z0 give 0 to 6.
     */
    public static int ATTR_W0 = 0;
    public static int ATTR_W1 = 8;
    public static int ATTR_X = 34;
    public static int ATTR_X0 = 1;
    public static int ATTR_Y0 = 2;
    public static int ATTR_Y1 = 0;
    public static int ATTR_Z = 0;
    public static int ATTR_Z0 = 3;
    public static int ATTR_a0 = 1;
    public static int ATTR_a1 = 4;
    public static int ATTR_a2 = 0;
    public static int ATTR_b = 0;
    public static int ATTR_b0 = 2;
    public static int ATTR_b1 = 5;
    /**
     * ATTR_b2 and ATTR_c2 both hold 1.
     */
    public static int ATTR_b2 = 1;
    public static int ATTR_c = 1;
    public static int ATTR_c0 = 3;
    public static int ATTR_c1 = 6;
    public static int ATTR_c2 = 1;
    public static int ATTR_d = 2;
    public static int ATTR_d0 = 4;
    public static int ATTR_d1 = 7;
    public static int ATTR_e = 3;
    public static int ATTR_e0 = 5;
    public static int ATTR_e1 = 8;
    public static int ATTR_f = 4;
    public static int ATTR_f0 = 6;
    public static int ATTR_f1 = 9;
    public static int ATTR_g0 = 7;
    public static int ATTR_g1 = 10;
    public static int ATTR_h = 0;
    public static int ATTR_h0 = 8;
    public static int ATTR_h1 = 11;
    public static int ATTR_i = 1;
    public static int ATTR_i1 = 12;
    public static int ATTR_j = 2;
    public static int ATTR_j0 = 0;
    public static int ATTR_j1 = 13;
    public static int ATTR_k0 = 1;
    public static int ATTR_k1 = 14;
    public static int ATTR_l = 0;
    public static int ATTR_l0 = 2;
    public static int ATTR_l1 = 15;
    public static int ATTR_m0 = 3;
    public static int ATTR_m1 = 16;
    public static int ATTR_n = 0;
    public static int ATTR_n0 = 4;
    public static int ATTR_n1 = 17;
    public static int ATTR_o = 1;
    public static int ATTR_o0 = 5;
    public static int ATTR_o1 = 18;
    public static int ATTR_p0 = 6;
    public static int ATTR_p1 = 19;
    /**
     * Unsuffixed lower-case names restart at 0 in short runs, such as ATTR_b to ATTR_f (0 to 4)
     * and ATTR_h to ATTR_j (0 to 2); the longest, ATTR_q to ATTR_z, runs 0 to 9.
     */
    public static int ATTR_q = 0;
    public static int ATTR_q0 = 7;
    public static int ATTR_q1 = 20;
    public static int ATTR_r = 1;
    public static int ATTR_r0 = 8;
    public static int ATTR_r1 = 21;
    public static int ATTR_s = 2;
    public static int ATTR_s1 = 22;
    public static int ATTR_t = 3;
    public static int ATTR_t0 = 0;
    public static int ATTR_t1 = 23;
    public static int ATTR_u = 4;
    public static int ATTR_u0 = 1;
    public static int ATTR_u1 = 24;
    public static int ATTR_v = 5;
    public static int ATTR_v0 = 2;
    public static int ATTR_v1 = 25;
    public static int ATTR_w = 6;
    public static int ATTR_w0 = 3;
    public static int ATTR_w1 = 26;
    public static int ATTR_x = 7;
    public static int ATTR_x0 = 4;
    public static int ATTR_x1 = 27;
    public static int ATTR_y = 8;
    public static int ATTR_y0 = 5;
    public static int ATTR_y1 = 28;
    public static int ATTR_z = 9;
    public static int ATTR_z0 = 6;
    public static int ATTR_z1 = 29;
    /**
     * Every STYLEABLE_ array is sorted ascending, and the same id can sit in more than one array:
     * 16842927 is in STYLEABLE_a and STYLEABLE_N1, and 16842901 is in STYLEABLE_i0 and
     * STYLEABLE_N1.
     */
    public static int[] STYLEABLE_a = {16842927, 16843091, 2130970298, 2130970299, 2130970399};
    public static int[] STYLEABLE_g = {2130969303, 2130969304, 2130969305};
    public static int[] STYLEABLE_k = {2130969294};
    public static int[] STYLEABLE_m = {16843173, 2130970398};
    /**
     * STYLEABLE_p is one unbroken range of 35 consecutive ids, from 2130969840 to 2130969874.
     */
    public static int[] STYLEABLE_p = {2130969840, 2130969841, 2130969842, 2130969843, 2130969844, 2130969845, 2130969846, 2130969847, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874};
    /**
     * STYLEABLE_Y shares 2130970258, 2130970259 and 2130970420 with STYLEABLE_V0.
     */
    public static int[] STYLEABLE_Y = {2130970256, 2130970258, 2130970259, 2130970369, 2130970420, 2130970421, 2130970422, 2130970423, 2130970424};
    public static int[] STYLEABLE_i0 = {16842901, 2130970456, 2130970457, 2130970458, 2130970459, 2130970460, 2130970466, 2130970467, 2130970468};
    public static int[] STYLEABLE_s0 = {2130970067, 2130970068, 2130970069, 2130970070, 2130970137, 2130970138, 2130970139, 2130970140, 2130970141};
    /**
     * STYLEABLE_C0 holds 19 ids: a leading 2130970483, then every id from 2130970485 to
     * 2130970502.
     */
    public static int[] STYLEABLE_C0 = {2130970483, 2130970485, 2130970486, 2130970487, 2130970488, 2130970489, 2130970490, 2130970491, 2130970492, 2130970493, 2130970494, 2130970495, 2130970496, 2130970497, 2130970498, 2130970499, 2130970500, 2130970501, 2130970502};
    /**
     * STYLEABLE_V0 is the longest array, with 34 entries: four small ids followed by 30 large
     * ones.
     */
    public static int[] STYLEABLE_V0 = {16843039, 16843040, 16843071, 16843072, 2130970258, 2130970259, 2130970262, 2130970263, 2130970264, 2130970265, 2130970367, 2130970377, 2130970378, 2130970379, 2130970380, 2130970406, 2130970407, 2130970408, 2130970409, 2130970410, 2130970411, 2130970420, 2130970427, 2130970428, 2130970429, 2130970430, 2130970447, 2130970448, 2130970449, 2130970479, 2130970480, 2130970481, 2130970482, 2130970504};
    public static int[] STYLEABLE_E1 = {2130970251, 2130970300, 2130970301, 2130970304, 2130970305, 2130970306, 2130970310, 2130970311, 2130970405};
    public static int[] STYLEABLE_N1 = {16842901, 16842904, 16842927, 16842964, 16843071, 2130970334, 2130970339, 2130970358, 2130970360};
    public static int[] STYLEABLE_X1 = {2130969902};
    public static int[] STYLEABLE_Z1 = {2130970381, 2130970383};

    /**
     * The private constructor keeps the class from being instantiated, so the fields are reached
     * only statically.
     */
    private AttrIds() {
    }
}

__kernel void square(int factor, __global const int* in, __global int* out) {
    int i = get_global_id(0);
    out[i] = in[i] * in[i] * factor + OFFSET;
}

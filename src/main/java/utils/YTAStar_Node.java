package utils;

/**
 * A grid cell in the search. Parent links trace the found path back to the start.
 */
class YTAStar_Node
{ //在openNo列表，与closeNo列表遍历的节点
    int f, g, h;//f=g+h
    int row, col;
    YTAStar_Node parent;//父节点
    YTAStar_Node[] child = new YTAStar_Node[8];//子节点。最多8个
}

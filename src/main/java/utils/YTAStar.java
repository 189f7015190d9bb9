/*
 * Finds a shortest four-directional path on a rows by cols grid with A*, where each step costs 1
 * and the heuristic is Manhattan distance to the target. Cells are blocked according to the
 * scene's egg grid, so setMap must supply the scene and grid size before getPath. The open and
 * closed lists are Vectors scanned linearly. getPath returns the cells after the start up to the
 * target as {col, row} pairs, or null when the target cannot be reached.
 */
package utils;

import game.Egg;
import game.SceneGame;

import java.util.Vector;

public class YTAStar
{
    private byte canMoveIndex = -1;
    
    private int rows = 0;
    private int cols = 0;
    private SceneGame game;
    
    /**
     * Uniform cost of one step, so g counts steps from the start.
     */
    private final byte G_OFFSET = 1;
    
    private int destinationRow;
    private int destinationCol;
    
    /**
     * openNode holds discovered cells waiting to be expanded; closeNode holds expanded cells that
     * are never revisited.
     */
    Vector closeNode, openNode;
    
    public YTAStar()
    {
        closeNode = new Vector();
        openNode = new Vector();
    }
    
    public void setMap(SceneGame _game, int rows, int cols)
    {
        game = _game;
        this.rows = rows;
        this.cols = cols;
        closeNode.removeAllElements();
        openNode.removeAllElements();
    }

    /**
     * x is the column and y the row, for both the start and the target.
     */
    public int[][] getPath(int startX, int StartY, int destinationX, int destinationY)
    {
        closeNode.removeAllElements();
        openNode.removeAllElements();
        Vector temp = new Vector();

        destinationRow = destinationY;
        destinationCol = destinationX;
        YTAStar_Node startNode = new YTAStar_Node();
        startNode.row = StartY;
        startNode.col = startX;
        startNode.g = 0;
        startNode.h = getH(startNode.row, startNode.col);
        startNode.f = startNode.g + startNode.h;
        openNode.addElement(startNode);
        while (true)
        {
            YTAStar_Node bestNode = getBestNode();
            // An empty open list means every reachable cell was expanded without meeting the
            // target.
            if (bestNode == null)
                return null;
            // When start equals target the walk below adds nothing and an empty array is returned.
            if (bestNode.row == destinationY && bestNode.col == destinationX)
            {
                //walk back through the parents, then return the path from start to target as {col, row}
                int[][] ret = null;
                YTAStar_Node _Node = bestNode;
                // The start node has no parent, so it is left out; from col 0 row 0 to col 2 row 0
                // on an open grid the result is {{1,0},{2,0}}.
                while (_Node.parent != null)
                {
                    temp.addElement(_Node);
                    _Node = _Node.parent;
                }
                int size = temp.size();
                ret = new int[size][2];
                
                // temp holds the target first, so it is read backwards to give start-to-target
                // order.
                for (int i = 0; i < size; i++)
                {
                    YTAStar_Node _node = ((YTAStar_Node)temp.elementAt(size - 1 - i));
                    ret[i][0] = _node.col;
                    ret[i][1] = _node.row;
                }
                
                return ret;
            }
            searchSuccessorNodes(bestNode);
        }
    }

    /**
     * Neighbours are tried up, down, left and right; diagonals are never considered.
     */
    private void searchSuccessorNodes(YTAStar_Node bestNode)
    {
        int row, col;
        
        row = bestNode.row - 1;
        col = bestNode.col;
        if (isCanMove(row, col))
            createSuccessorNode(bestNode, row, col);
        
        row = bestNode.row + 1;
        col = bestNode.col;
        if (isCanMove(row, col))
            createSuccessorNode(bestNode, row, col);
        
        row = bestNode.row;
        col = bestNode.col - 1;
        if (isCanMove(row, col))
            createSuccessorNode(bestNode, row, col);
        
        row = bestNode.row;
        col = bestNode.col + 1;
        if (isCanMove(row, col))
            createSuccessorNode(bestNode, row, col);
        
        // The expanded node moves from open to closed, so later attempts to add it are refused by
        // isInClose.
        closeNode.addElement(bestNode);
        for (int i = 0; i < openNode.size(); i++)
        {
            YTAStar_Node node = (YTAStar_Node)openNode.elementAt(i);
            if (node.row == bestNode.row && node.col == bestNode.col)
            {
                openNode.removeElementAt(i);
                break;
            }
        }
    }

    private void createSuccessorNode(YTAStar_Node bestNode, int row, int col)
    {
        YTAStar_Node oldNode = null;
        int g = bestNode.g + G_OFFSET;//当前节点 + 到下一节点的代价
        if (isInClose(row, col))
            return;
        oldNode = checkOpen(row, col);
        if (oldNode != null)
        {//表示下一节点在开放列表中
            // An equal cost also re-parents the node to bestNode, since only strictly smaller old
            // costs are kept.
            if (oldNode.g < g)//如果以前的路径 小于 新的路程。那么保持不变
                return;
            else
            {
                // h depends only on the cell, so it stays and f is rebuilt from the new g.
                oldNode.parent = bestNode;
                oldNode.g = g;
                oldNode.f = g + oldNode.h;
                return;
            }
        }
        else
        {//不在开放列表中
            YTAStar_Node node = new YTAStar_Node();
            node.parent = bestNode;
            node.g = g;
            node.h = getH(row, col);
            node.f = node.g + node.h;
            node.row = row;
            node.col = col;
            openNode.addElement(node);
        }
    }

    private YTAStar_Node checkOpen(int row, int col)
    {
        for (int i = 0; i < openNode.size(); i++)
        {
            YTAStar_Node node = (YTAStar_Node)openNode.elementAt(i);
            if (node.row == row && node.col == col)
                return node;
        }
        return null;
    }

    private boolean isInClose(int row, int col)
    {
        for (int i = 0; i < closeNode.size(); i++)
        {
            YTAStar_Node node = (YTAStar_Node)closeNode.elementAt(i);
            if (node.row == row && node.col == col)
                return true;
        }
        return false;
    }

    private YTAStar_Node getBestNode()
    {
        YTAStar_Node bestNode = null;
        int index = -1;
        // Sentinel above any f reached on a practical grid; the strict comparison makes the
        // earliest-added node win ties.
        int f = 999999999;
        for (int i = 0; i < openNode.size(); i++)
        {
            bestNode = (YTAStar_Node)openNode.elementAt(i);
            if (bestNode.f < f)
            {
                f = bestNode.f;
                index = i;
            }
        }
        // index stays -1 only when the open list is empty.
        if (index == -1)
            return null;
        return (YTAStar_Node)openNode.elementAt(index);
    }

    private int getH(int row, int col)
    {
        // Example: with the target at row 5 col 2, a cell at row 1 col 4 gives 4 + 2 = 6.
        return Math.abs(destinationRow - row) + Math.abs(destinationCol - col);
    }

    /**
     * Off-grid cells are blocked, as are cells whose m_eggs entry exists with a status other than
     * STATUS_APPEAR.
     * Note that m_eggs is indexed [col][row].
     */
    private boolean isCanMove(int row, int col)
    {
        // Bounds are checked before m_eggs is indexed, so off-grid cells never reach the array
        // lookup.
        if (col < 0 || col >= this.cols)
            return false;
        else if (row < 0 || row >= this.rows)
            return false;
        else if (game.m_eggs[col][row] != null && game.m_eggs[col][row].m_status != Egg.STATUS_APPEAR)
            return false;
        return true;
    }
}
